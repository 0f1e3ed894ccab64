/*
 * Loads the fight agenda, then refreshes the EPG index kept under the app's files directory.
 */
package app.live

import app.media.EpgLoader
import app.media.FightAgenda
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.initLiveActivityFiles(activity: LiveActivity) {
    FightAgenda.load(activity)
    EpgLoader.refreshIndex(activity.filesDir)
}
