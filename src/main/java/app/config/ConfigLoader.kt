/*
 * Fetches remote release data off the main thread and binds it to the activity only when non-null.
 */
package app.config

import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun configLoader(activity: ConfigActivity) {
    val releaseData = withContext(Dispatchers.IO) { fetchRemoteVersion() }
    if (releaseData == null) return
    activity.bindUpdateInfo(releaseData)
}
