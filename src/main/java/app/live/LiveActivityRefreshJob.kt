/*
 * Reloads the activity's playlist with the loading indicator shown.
 */
package app.live

import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runLiveActivityRefresh(activity: LiveActivity) { LiveActivity.refreshPlaylist(activity, showLoading = true) }
