/*
 * Runs the activity's slot refresh for the given account on the IO dispatcher, and returns only
 * after that refresh finishes.
 */
package app.playback

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import app.media.FbSession as Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class RefreshCoroutine(
    private val account: Account,
    private val activity: PlaybacksActivity,
) : suspend (CoroutineScope) -> Unit {

    /** The form PlaybacksActivity launches: KotlinSupport.launch(scope, null, X(..., null), 3). */
    constructor(account: Account, activity: PlaybacksActivity, completion: Continuation<Unit>?) : this(account, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        withContext(Dispatchers.IO) { activity.refreshSlots(account) }
    }
}
