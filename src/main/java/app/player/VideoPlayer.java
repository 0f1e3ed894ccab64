package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import ui.callbacks.i0_2;
import ui.callbacks.k_2;
import ui.callbacks.t_2;

import j1.n_2;
import j1.p_2;

import app.protocol.x_2;
import app.protocol.y_2;

import app.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import u0.a0_2;
import u0.b0_2;
import u0.c0_2;
import u0.g0_2;
import u0.j0_2;
import u0.u_2;
import u0.w_2;
import u0.z_2;

import u3.h1_2;
import u3.n0_2;

import z0.m_2;

/**
 * One player is created on the first play() and reused afterwards. url holds the current stream
 * and is null after stop().
 */
public final class VideoPlayer {
    /**
     * Group 1 captures the text after "failed to connect to", up to the first slash or whitespace.
     */
    public static final f5.h_2 connectFailurePattern = new f5.h_2("failed to connect to ([^/\\s]+)");
    /**
     * Group 1 captures the quoted text after the word host.
     */
    public static final f5.h_2 hostPattern = new f5.h_2("host \"([^\"]+)\"");
    public final Context context;
    public final SurfaceView surfaceView;
    public final PlaybackCallback listener;
    public final Handler mainHandler;
    public final TaskRunnable retryRunnable;
    public i0_2 player;
    public String url;
    public int retryCount;
    /**
     * volatile so a write on one thread is visible to reads on other threads.
     */
    public volatile String pendingUrl;

    public VideoPlayer(Context context, SurfaceView surfaceView, PlaybackCallback listener) {
        z4.a.M(context, "context");
        z4.a.M(surfaceView, "surfaceView");
        z4.a.M(listener, "listener");
        this.context = context;
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.retryRunnable = new TaskRunnable(13, this);
    }

    public final void play(String url) {
        z4.a.M(url, "url");
        i0_2 player = this.player;
        if (player == null) {
            x_2 client = new x_2();
            // Sets two timeouts on the client, of 8 s and 20 s.
            client.a(8L, TimeUnit.SECONDS);
            client.b(20L, TimeUnit.SECONDS);
            client.h = true;
            client.i = true;
            y_2 factory = new y_2(client);

            a1.b_2 httpFactory = new a1.b_2(factory);
            httpFactory.c = "Mozilla/5.0 (Linux; Android 9; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Safari/537.36";

            SubtitleAwareExtractorFactory extractorsFactory = new SubtitleAwareExtractorFactory();
            p_2 mediaSourceFactory = new p_2(this.context, extractorsFactory);
            m_2 dataSourceFactory = new m_2(this.context, httpFactory);
            mediaSourceFactory.b = dataSourceFactory;
            n_2 loader = mediaSourceFactory.a_2;
            // The loader's caches are cleared only when the factory actually changes, so entries
            // made with the old factory are not reused.
            if (dataSourceFactory != loader.d) {
                loader.d = dataSourceFactory;
                loader.b.clear();
                loader.c.clear();
            }
            mediaSourceFactory.g(new EditTextField(this));

            Context context = this.context;
            // Each check requires the first value to be at least the second: 1500 ≥ 0, 5000 ≥ 0,
            // 15000 ≥ 1500, 15000 ≥ 5000 and 50000 ≥ 15000. Keep them in step with the k_2
            // constructor arguments.
            k_2.a(1500, 0, "bufferForPlaybackMs", "0");
            k_2.a(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            k_2.a(15000, 1500, "minBufferMs", "bufferForPlaybackMs");
            k_2.a(15000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            k_2.a(50000, 15000, "maxBufferMs", "minBufferMs");
            k_2 loadControl = new k_2(new m1.d_2(), 15000, 50000, 1500, 5000);
            t_2 builder = new t_2(context);
            // Each setter requires s to be unset. s is set last, so the builder cannot configure a
            // second player.
            z4.a.P(!builder.s);
            builder.f = new c1.p_2(0, loadControl);
            z4.a.P(!builder.s);
            builder.d = new c1.p_2(1, mediaSourceFactory);
            z4.a.P(!builder.s);
            builder.s = true;
            player = new i0_2(builder);

            player.H(this.surfaceView);
            PlayerStateListener stateListener = new PlayerStateListener(player, this);
            player.l.a(stateListener);
            // F takes an event time, so this listener is added to the analytics collector rather
            // than to player.l.
            StreamReconnectListener exoPlayerListener = new StreamReconnectListener(player, this);
            d1.x_2 analyticsCollector = (d1.x_2) player.r;
            analyticsCollector.getClass();
            analyticsCollector.f.a(exoPlayerListener);
            this.player = player;
        }

        // Cancels any pending retry and starts the new URL with a zero count.
        this.mainHandler.removeCallbacks(this.retryRunnable);
        this.retryCount = 0;
        this.pendingUrl = null;
        // Set before loading so StreamReconnectListener appends this URL.
        this.url = url;

        u_2 clipping = new u_2();
        u0.x_2 drmBuilder = new u0.x_2();
        List list = Collections.emptyList();
        h1_2 empty = h1_2.i;
        z_2 selection = new z_2();
        Uri uri = Uri.parse(url);
        z4.a.P(drmBuilder.b == null || drmBuilder.a != null);
        b0_2 localConfiguration;
        if (uri != null) {
            localConfiguration = new b0_2(uri, null, drmBuilder.a != null ? new u0.y_2(drmBuilder) : null, list, null, empty, null, -9223372036854775807L);
        } else {
            localConfiguration = null;
        }
        h1_2 mediaItems = n0_2.n(
                new g0_2(
                        "",
                        new w_2(clipping),
                        localConfiguration,
                        new a0_2(selection),
                        j0_2.H,
                        c0_2.d
                )
        );

        player.N();
        ArrayList mediaSources = player.e(mediaItems);
        player.N();
        // Replaces the whole playlist and resets the position. y() then prepares the player and
        // F(true) starts playback.
        player.E(mediaSources, -1, -9223372036854775807L, true);
        player.y();
        player.F(true);
    }

    public final void stop() {
        this.mainHandler.removeCallbacks(this.retryRunnable);
        this.retryCount = 0;

        i0_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.N();
            exoPlayer.y.e(1, exoPlayer.r());
            exoPlayer.I(null);
            h1_2 empty = h1_2.i;
            long position = exoPlayer.b0.s;
            new w0.c_2(empty);
            exoPlayer.A(Integer.MAX_VALUE);
        }

        // Cleared last, which stops StreamReconnectListener from appending any further items.
        this.url = null;
    }
}
