package app.live

import app.media.Channel
import app.media.Credentials
import app.media.EpgLoader
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The guide of the visible channel rows that have none (LiveActionRunnable code 0): each one's schedule is
 * fetched on IO (ChannelLoadCoroutine), then the tiles rebind their programme ("epg" payload). Launched from
 * Java as a suspend block (scope, continuation).
 */
class ChannelRefreshJob(
    private val wanted: List<Channel>,
    private val shown: List<Channel>,
    private val activity: LiveActivity,
    private val source: Credentials,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (::run as Function1<Continuation<Unit>, Any?>).invoke(continuation as Continuation<Unit>)

    private suspend fun run() {
        for (ch in wanted) {
            withContext(Dispatchers.IO) { EpgLoader.fetchSchedule(ch, source) }
        }
        // The rows rebind only if the column still shows the same list.
        if (activity.channels === shown) LiveActivity.broadcastRefreshTick(activity)
    }
}
