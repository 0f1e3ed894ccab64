/*
 * Runs a QueueFlusher over the given agenda store on the IO dispatcher, and only after it returns
 * broadcasts a refresh tick.
 */
package app.live

import app.media.AgendaIndex
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.resetLiveActivity(activity: LiveActivity, store: AgendaIndex) {
    withContext(Dispatchers.IO) { (QueueFlusher(store, null) as suspend CoroutineScope.() -> Any?)(this) }
    LiveActivity.broadcastRefreshTick(activity)
}
