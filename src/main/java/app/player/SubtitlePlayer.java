package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import ui.callbacks.i0_2;

import f5.n_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u0.a0_2;
import u0.b0_2;
import u0.c0_2;
import u0.e0_2;
import u0.f0_2;
import u0.g0_2;
import u0.j0_2;
import u0.m0_2;
import u0.u_2;
import u0.w_2;
import u0.x_2;
import u0.y_2;
import u0.z_2;

import u3.h1_2;
import u3.n0_2;

/**
 * addSubtitle does nothing until both player and videoUrl are set.
 */
public final class SubtitlePlayer {
    public File subtitleFile;
    public i0_2 player;
    public String videoUrl;
    public final Context context;
    public final SurfaceView surfaceView;
    public final AgendaEntry listener;
    public final Handler mainHandler;

    public SubtitlePlayer(Context context, SurfaceView surfaceView, AgendaEntry listener) {
        z4.a.M(context, "context");
        z4.a.M(surfaceView, "surfaceView");
        z4.a.M(listener, "listener");
        this.context = context;
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Writes the subtitle text to the cache and returns the file's URI, or null. */
    public final String cacheSubtitle(String subtitleContent) {
        // Every call overwrites the same cache file, so only the latest subtitle is kept. The
        // method returns null for null content, when r2 holds, or when writing fails.
        String cachedUri = null;
        if (subtitleContent != null && !n_2.r2(subtitleContent)) {
            try {
                File file = new File(this.context.getCacheDir(), "legenda_vod.vtt");
                z4.a.Z1(file, subtitleContent);
                this.subtitleFile = file;
                cachedUri = Uri.fromFile(file).toString();
            } catch (Exception e) {
            }
        }
        return cachedUri;
    }

    public final long getDuration() {
        i0_2 player = this.player;
        if (player != null) {
            Long duration = player.p();
            // The unset marker means the duration is unknown, which is reported as 0.
            if (duration.longValue() == -9223372036854775807L) {
                duration = null;
            }
            if (duration != null) {
                return z4.a.U(duration);
            }
        }
        return 0L;
    }

    public final long getPosition() {
        i0_2 player = this.player;
        return player != null ? z4.a.U(player.l()) : 0L;
    }

    public final boolean isPlaying() {
        i0_2 player = this.player;
        boolean playing = false;
        if (player != null) {
            player.N();
            // Counts as playing only when the state is 3, r() is true and b0.n is 0.
            if (player.b0.e == 3 && player.r()) {
                player.N();
                if (player.b0.n == 0) {
                    playing = true;
                }
            }
        }
        return playing;
    }

    public final void resume() {
        i0_2 player = this.player;
        if (player == null) {
            return;
        }
        // An empty timeline leaves playback untouched.
        if (player.n().p() > 0) {
            player.F(true);
        }
    }

    public final void addSubtitle(String subtitleContent) {
        i0_2 player = this.player;
        if (player == null) {
            return;
        }
        String videoUrl = this.videoUrl;
        if (videoUrl == null) {
            return;
        }
        // Position and play state are captured before the media is replaced, so playback resumes
        // at the same point.
        long posMs = z4.a.U(player.l());
        boolean playing = player.r();
        String uri = this.cacheSubtitle(subtitleContent);
        // If the subtitle cannot be cached, the current playback is left as it is.
        if (uri == null) {
            return;
        }
        u_2 clipping = new u_2();
        x_2 builder = new x_2();
        List tracks = Collections.emptyList();
        h1_2 empty = h1_2.i;
        z_2 selection = new z_2();
        Uri parsed = Uri.parse(videoUrl);
        e0_2 textConfig = new e0_2(Uri.parse(uri));
        textConfig.d = m0_2.l("text/vtt");
        // Every subtitle added here is marked with language "pt" and a_2 set to 1.
        textConfig.e = "pt";
        textConfig.a_2 = 1;
        n0_2 subtitles = n0_2.i(z4.a.Z0(new f0_2(textConfig)));
        z4.a.P(builder.b == null || builder.a != null);
        b0_2 localConfiguration;
        if (parsed != null) {
            localConfiguration = new b0_2(parsed, null, builder.a != null ? new y_2(builder) : null, tracks, null, subtitles, null, -9223372036854775807L);
        } else {
            localConfiguration = null;
        }
        h1_2 mediaItems = n0_2.n(new g0_2("", new w_2(clipping), localConfiguration, new a0_2(selection), j0_2.H, c0_2.d));

        player.N();
        ArrayList playlist = player.e(mediaItems);
        player.N();
        // Restarts item 0 at the captured position without resetting it. F(playing) then restores
        // the earlier play state.
        player.E(playlist, 0, posMs, false);
        player.y();
        player.F(playing);
    }
}
