package app.player;

import android.net.Uri;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Analytics listener that VideoPlayer registers; only onLoadCompleted acts. When a load on the last
 * playlist item ends, it appends the owner's current URL as a new item, so playback continues on a
 * fresh connection.
 */
public final class StreamReconnectListener implements AnalyticsListener {
    public final VideoPlayer owner;
    public final ExoPlayer exoPlayer;

    /**
     * The player passed in is the one this listener is added to; items are appended to it.
     */
    public StreamReconnectListener(ExoPlayer exoPlayer, VideoPlayer owner) {
        this.owner = owner;
        this.exoPlayer = exoPlayer;
    }

    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
        Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
        // stop() sets url to null, so no item is appended after playback is stopped.
        String url = this.owner.url;
        if (url == null) {
            return;
        } else {
            // Loads whose data type is not 1 are ignored.
            if (mediaLoadData.dataType != 1) {
                return;
            } else {
                ExoPlayer player = this.exoPlayer;
                player.getClass();
                // Index of the last window in the timeline. With 3 items this is 2; with an empty
                // timeline it is -1.
                int lastIndex = player.getCurrentTimeline().getWindowCount() - 1;
                // Loads on earlier items are ignored. An appended item becomes the new last item,
                // so only its loads trigger the next append.
                if (eventTime.windowIndex != lastIndex) {
                    return;
                } else {
                    // A load of the last playlist item ended: queue the same URL again behind it
                    Log.i("StreamBox", "servidor fechou o stream: proxima conexao emendada na fila (" + loadEventInfo.bytesLoaded / 1024 + " KB)");
                    Uri uri = Uri.parse(url);
                    // Built the same way as the item in play(), so the appended item uses the same
                    // configuration.
                    MediaItem mediaItem = MediaItem.fromUri(uri);
                    // Inserted at the end of the playlist. With an empty playlist the item becomes
                    // the whole playlist.
                    player.addMediaItem(mediaItem);
                }
            }
        }
    }
}
