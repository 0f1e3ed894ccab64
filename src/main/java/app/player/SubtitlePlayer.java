/*
 * Wraps an ExoPlayer kept in a field that may be null, answering duration, position and play-state
 * queries with 0 or false when it is absent. addSubtitle writes the given text to a fixed cache
 * file through cacheSubtitle. It then replaces the playlist with one item for videoUrl that
 * carries that file as a WebVTT track, starting at the captured position with the captured
 * play-when-ready flag. Both player and videoUrl must be set before addSubtitle does anything.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.ExoPlayer;


import com.ixmerex.tv.ui.catalogo.PlayerActivity;

import java.io.File;
import java.util.List;

import com.google.common.collect.ImmutableList;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SubtitlePlayer {
    /**
     * Last file written by cacheSubtitle; the name is fixed, so every successful write points this
     * at the same file.
     */
    public File subtitleFile;
    public ExoPlayer player;
    public String videoUrl;
    public final Context context;
    public final SurfaceView surfaceView;
    public final PlayerActivity listener;
    public final Handler mainHandler;

    public SubtitlePlayer(Context context, SurfaceView surfaceView, PlayerActivity listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(surfaceView, "surfaceView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Writes the subtitle text to the cache and returns the file's URI, or null. */
    public final String cacheSubtitle(String subtitleContent) {
        String cachedUri = null;
        // Null, empty or whitespace-only text skips the write and returns null.
        if (subtitleContent != null && !StringsKt.isBlank(subtitleContent)) {
            // A failure in writeText is swallowed: the result stays null and subtitleFile keeps
            // its earlier value.
            try {
                // Fixed name in the cache directory, so each call overwrites the previous subtitle
                // instead of adding a file.
                File file = new File(this.context.getCacheDir(), "legenda_vod.vtt");
                FilesKt.writeText(file, subtitleContent, Charsets.UTF_8);
                this.subtitleFile = file;
                cachedUri = Uri.fromFile(file).toString();
            } catch (Exception e) {
            }
        }
        return cachedUri;
    }

    public final long getDuration() {
        ExoPlayer player = this.player;
        if (player != null) {
            Long duration = player.getDuration();
            // This is C.TIME_UNSET, an unknown duration such as before the source is prepared; it
            // is reported as 0.
            if (duration.longValue() == -9223372036854775807L) {
                duration = null;
            }
            if (duration != null) {
                // Clamps a negative value to 0, so callers always get a value of at least 0.
                return RangesKt.coerceAtLeast(duration.longValue(), 0L);
            }
        }
        return 0L;
    }

    public final long getPosition() {
        ExoPlayer player = this.player;
        // A negative position, for example -200, is reported as 0.
        return player != null ? RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L) : 0L;
    }

    public final boolean isPlaying() {
        ExoPlayer player = this.player;
        boolean playing = false;
        if (player != null) {
            // Counts as playing only when the state is 3, playWhenReady is true and playback is
            // not suppressed.
            playing = player.isPlaying();
        }
        return playing;
    }

    public final void resume() {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        // An empty timeline means nothing is loaded, so play-when-ready is left unchanged.
        if (player.getCurrentTimeline().getWindowCount() > 0) {
            player.setPlayWhenReady(true);
        }
    }

    public final void addSubtitle(String subtitleContent) {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        String videoUrl = this.videoUrl;
        if (videoUrl == null) {
            return;
        }
        // Position and play flag are captured before the playlist is replaced below.
        long posMs = RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L);
        boolean playing = player.getPlayWhenReady();
        String uri = this.cacheSubtitle(subtitleContent);
        // Stops when the text was blank or the write failed, leaving playback untouched.
        if (uri == null) {
            return;
        }
        Uri parsed = Uri.parse(videoUrl);
        // The track points at the cached file's URI returned by cacheSubtitle.
        MediaItem.SubtitleConfiguration.Builder textConfig = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(uri));
        textConfig.setMimeType(MimeTypes.TEXT_VTT);
        // Every subtitle added here is marked with language "pt" and the default selection flag.
        textConfig.setLanguage("pt");
        textConfig.setSelectionFlags(C.SELECTION_FLAG_DEFAULT);
        List<MediaItem.SubtitleConfiguration> subtitles = ImmutableList.of(textConfig.build());
        // The new item reuses videoUrl, so the video reloads together with the side-loaded
        // subtitle.
        List<MediaItem> mediaItems = ImmutableList.of(new MediaItem.Builder().setUri(parsed).setSubtitleConfigurations(subtitles).build());

        // Restarts item 0 at the captured position without resetting it. setPlayWhenReady(playing)
        // then restores the earlier play state.
        player.setMediaItems(mediaItems, 0, posMs);
        // prepare() matters for a player that was idle or stopped; on one already prepared it
        // returns without effect.
        player.prepare();
        player.setPlayWhenReady(playing);
    }
}
