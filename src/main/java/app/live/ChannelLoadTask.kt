/*
 * Loads the channel list by refreshing the playlist without progress.
 */
package app.live

import com.ixmerex.tv.ui.live.LiveActivity

suspend fun LiveActivity.loadChannels() {
    refreshPlaylist(showProgress = false)
}
