/*
 * Checks the live player's reconnect decisions without a network. StreamLoadErrorPolicy is asked
 * directly for retry delays using hand-made LoadErrorInfo values. PlayerEventListener is fed
 * PlaybackExceptions, and the delay it posts is read off Robolectric's main looper. JUnit makes a
 * new instance for each test, so each test gets its own VideoPlayer, policy and streamErrors
 * count, and a failedHost set in one test does not carry into another.
 */
package app.player;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live player's reconnect rules: StreamLoadErrorPolicy's retry delays and PlayerEventListener's retries. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectPolicyTest {
    /**
     * Counts onStreamError calls, which tells whether an error was passed to the screen or kept
     * back for another try.
     */
    private int streamErrors;
    private final VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(),
            new SurfaceView(RuntimeEnvironment.getApplication()), new PlaybackCallback() {
                @Override public void onStreamError() { streamErrors++; }
                @Override public void onFirstFrame() { }
                @Override public void onPlayingChanged(boolean z) { }
                @Override public void onVideoSize(float v, int i, int i2) { }
            });
    /**
     * The policy writes into this same player (failedHost), which is how the tests see its side
     * effects.
     */
    private final StreamLoadErrorPolicy policy = new StreamLoadErrorPolicy(player);

    @Test
    public void proxyAuth407IsRetriedEvery500msUpToAttempt24() {
        IOException e = new HttpDataSource.InvalidResponseCodeException(407, "Proxy Authentication Required", null,
                Collections.emptyMap(), new DataSpec(Uri.parse("http://cdn.example/a.ts")), new byte[0]);
        assertEquals(500L, policy.getRetryDelayMsFor(info(e, 1)));
        assertEquals(500L, policy.getRetryDelayMsFor(info(e, 24)));
        // Error count 24 is the last one still retried; count 25 gets C.TIME_UNSET, which tells
        // the loader to stop retrying and fail the load.
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(info(e, 25)));
        // Also when the 407 is only named in a cause's message.
        assertEquals(500L, policy.getRetryDelayMsFor(info(new IOException("x", new IOException("HTTP (407) proxy")), 3)));
    }

    @Test
    public void aHostThatCannotBeReachedStopsAtOnceAndIsRemembered() {
        IOException e = new IOException(new java.net.ConnectException("failed to connect to cdn.example/10.0.0.1 (port 80)"));
        // A connection failure is not retried even the first time, and the host named in the
        // exception message is stored in player.failedHost.
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(info(e, 1)));
        assertEquals("cdn.example", player.failedHost);
    }

    @Test
    public void otherErrorsGetTheDefaultBackoffForSixAttempts() {
        IOException e = new IOException("reset");
        assertEquals(1000L, policy.getRetryDelayMsFor(info(e, 2)));
        assertEquals(5000L, policy.getRetryDelayMsFor(info(e, 6)));
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(info(e, 7)));
        // Integer.MAX_VALUE means the loader's own count never ends the retries; they stop only
        // when the delay comes back as C.TIME_UNSET, as at count 7.
        assertEquals(Integer.MAX_VALUE, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        assertNull(player.failedHost);
    }

    @Test
    public void playerErrorsRetryAfter1500msThreeTimesThen4sAndServerDownGoesToTheScreen() {
        player.url = "http://cdn.example/live.m3u8";
        PlayerEventListener listener = new PlayerEventListener(null, player);
        long[] delays = new long[4];
        for (int i = 0; i < 4; i++) {
            listener.onPlayerError(new PlaybackException("decoder", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
            // The delay is the gap between the next task posted on the main looper and the current
            // uptime, read right after each error and before any posted retry runs.
            delays[i] = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        }
        assertEquals(1500L, delays[0]);
        assertEquals(1500L, delays[2]);
        // The first and third errors wait 1500 ms (the second is not checked), and the fourth
        // waits 4000 ms; retryCount counts all four.
        assertEquals(4000L, delays[3]);
        assertEquals(4, player.retryCount);
        assertEquals(0, streamErrors);
        // A connection-failed error, unlike the IO_UNSPECIFIED ones above, reaches onStreamError
        // without the looper being run.
        listener.onPlayerError(new PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        assertEquals(1, streamErrors);
    }

    private static LoadErrorHandlingPolicy.LoadErrorInfo info(IOException e, int count) {
        // The URI only fills the required DataSpec; count is the error count the policy bases its
        // answer on.
        LoadEventInfo event = new LoadEventInfo(0, new DataSpec(Uri.parse("http://cdn.example/a.ts")), 0);
        return new LoadErrorHandlingPolicy.LoadErrorInfo(event, new MediaLoadData(C.DATA_TYPE_MEDIA), e, count);
    }
}
