package app.live

import com.ixmerex.tv.ui.live.LiveActivity
import kotlin.coroutines.Continuation

/**
 * Entering a pay-per-view group (ppv_*) refreshes it at most every 90 s (ChannelSelectionListener): the list
 * is reloaded quietly.
 */
class PpvRefreshCoroutine(
    private val activity: LiveActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (::run as Function1<Continuation<Unit>, Any?>).invoke(continuation as Continuation<Unit>)

    private suspend fun run() {
        activity.lastPpvRefresh = System.currentTimeMillis()
        LiveActivity.refreshPlaylist(activity, showLoading = false)
    }
}
