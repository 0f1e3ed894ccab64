/*
 * Asks EpgLoader to refresh its data under filesDir when due.
 */
package app.live

import app.media.EpgLoader
import com.ixmerex.tv.ui.live.LiveActivity

suspend fun LiveActivity.loadEpgCache() {
    EpgLoader.refreshIfDue(filesDir)
}
