package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import okhttp3.OkHttpClient;


import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.common.collect.ImmutableList;
import kotlin.jvm.internal.Intrinsics;

/**
 * One player is created on the first play() and reused afterwards. url holds the current stream
 * and is null after stop().
 */
public final class VideoPlayer {
    /**
     * Group 1 captures the text after "failed to connect to", up to the first slash or whitespace.
     */
    public static final kotlin.text.Regex connectFailurePattern = new kotlin.text.Regex("failed to connect to ([^/\\s]+)");
    /**
     * Group 1 captures the quoted text after the word host.
     */
    public static final kotlin.text.Regex hostPattern = new kotlin.text.Regex("host \"([^\"]+)\"");
    public final Context context;
    public final SurfaceView surfaceView;
    public final PlaybackCallback listener;
    public final Handler mainHandler;
    public final Runnable retryRunnable;
    public ExoPlayer player;
    public String url;
    public int retryCount;
    public static final int MAX_RETRIES = 10;
    /**
     * volatile so a write on one thread is visible to reads on other threads.
     */
    public volatile String pendingUrl;
    public String failedHost;

    /**
     * The host named in the message of error or of one of its first 10 causes, by
     * connectFailurePattern or hostPattern, or null: "failed to connect to cdn.example/10.0.0.1
     * (port 80)" gives "cdn.example".
     */
    public static String findFailedHost(Throwable error) {
        Throwable t = error;
        for (int depth = 0; t != null && depth < 10; depth++, t = t.getCause()) {
            String message = t.getMessage();
            if (message != null) {
                kotlin.text.MatchResult match = connectFailurePattern.find(message, 0);
                if (match == null) {
                    match = hostPattern.find(message, 0);
                }
                if (match != null) {
                    return match.getGroupValues().get(1);
                }
            }
        }
        return null;
    }

    public VideoPlayer(Context context, SurfaceView surfaceView, PlaybackCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(surfaceView, "surfaceView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The retry (the one project branch of the merged app/tasks/TaskRunnable, id 13): plays url again.
        this.retryRunnable = () -> {
            if (this.player != null && this.url != null) {
                // Failures are ignored, as in TaskRunnable.
                try {
                    this.player.setMediaItems(ImmutableList.of(MediaItem.fromUri(Uri.parse(this.url))), true);
                    this.player.prepare();
                    this.player.setPlayWhenReady(true);
                } catch (Exception e) {
                }
            }
        };
    }

    public final void play(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        ExoPlayer player = this.player;
        if (player == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Sets two timeouts on the client, of 8 s and 20 s.
            client.connectTimeout(8L, TimeUnit.SECONDS);
            client.readTimeout(20L, TimeUnit.SECONDS);
            client.followRedirects(true);
            client.followSslRedirects(true);
            OkHttpClient factory = client.build();

            OkHttpDataSource.Factory httpFactory = new OkHttpDataSource.Factory(factory);
            httpFactory.setUserAgent("Mozilla/5.0 (Linux; Android 9; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Safari/537.36");

            SubtitleAwareExtractorFactory extractorsFactory = new SubtitleAwareExtractorFactory();
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this.context, extractorsFactory);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context, httpFactory);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setLoadErrorHandlingPolicy(new StreamLoadErrorPolicy(this));

            Context context = this.context;
            // Buffers: min 15000, max 50000, 1500 for playback and 5000 after a rebuffer (the
            // builder checks that each value is at least the one it must exceed).
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(15000, 50000, 1500, 5000).build();
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
            // build() may be called once, so the builder cannot configure a second player.
            builder.setLoadControl(loadControl);
            builder.setMediaSourceFactory(mediaSourceFactory);
            player = builder.build();

            player.setVideoSurfaceView(this.surfaceView);
            PlayerEventListener stateListener = new PlayerEventListener(player, this);
            player.addListener(stateListener);
            // onLoadCompleted takes an event time, so this listener is added as an analytics
            // listener rather than as a player listener.
            StreamReconnectListener exoPlayerListener = new StreamReconnectListener(player, this);
            player.addAnalyticsListener(exoPlayerListener);
            this.player = player;
        }

        // Cancels any pending retry and starts the new URL with a zero count.
        this.mainHandler.removeCallbacks(this.retryRunnable);
        this.retryCount = 0;
        this.pendingUrl = null;
        // Set before loading so StreamReconnectListener appends this URL.
        this.url = url;

        Uri uri = Uri.parse(url);
        List<MediaItem> mediaItems = ImmutableList.of(MediaItem.fromUri(uri));

        // Replaces the whole playlist and resets the position. prepare() then prepares the player
        // and setPlayWhenReady(true) starts playback.
        player.setMediaItems(mediaItems, true);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public final void stop() {
        this.mainHandler.removeCallbacks(this.retryRunnable);
        this.retryCount = 0;

        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }

        // Cleared last, which stops StreamReconnectListener from appending any further items.
        this.url = null;
    }
}
