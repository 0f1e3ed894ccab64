package app.playback

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import app.media.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshCoroutine(
    private val account: Account,
    private val activity: PlaybacksActivity,
) {

    suspend fun run() {
        // Suspends until refreshSlots returns off the main thread.
        withContext(Dispatchers.IO) { activity.refreshSlots(account) }
    }
}
