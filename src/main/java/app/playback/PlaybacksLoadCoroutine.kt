/*
 * Startup loader for the playbacks screen. It refreshes the account on the IO dispatcher and stops
 * with a sign-in message when there is none. Otherwise it reads that account's slots and slot
 * limit, renders them, and, when a repository exists, loads the channel source once. Every exit
 * path hides the loading bar before returning or rendering.
 */
package app.playback

import android.util.Log
import android.view.View
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import app.media.Credentials
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class PlaybacksLoadCoroutine(private val activity: PlaybacksActivity) : suspend (CoroutineScope) -> Unit {

    /** The form PlaybacksActivity launches: KotlinSupport.launch(scope, null, X(..., null), 3). */
    constructor(activity: PlaybacksActivity, completion: Continuation<Unit>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val loaded = withContext(Dispatchers.IO) { Credentials.refreshAccount() }
        if (loaded == null) {
            activity.ui.loadingBar.visibility = View.GONE
            activity.showMessage("Entre na sua conta para usar os playbacks.")
            return
        }
        // Stored before slots are read, so later actions on the screen can use it.
        activity.account = loaded

        // A failed read of the account's document shows a message instead of empty slots.
        val slotState = try {
            withContext(Dispatchers.IO) { loadSlots(loaded) }
        } catch (e: CancellationException) {
            // CancellationException is an IllegalStateException, so without this rethrow the
            // RuntimeException branch below would swallow cancellation.
            throw e
        } catch (e: RuntimeException) {
            activity.ui.loadingBar.visibility = View.GONE
            activity.showMessage("Não consegui ler seus playbacks. Confira a conexão.")
            return
        }
        activity.slots = slotState.slots
        activity.slotLimit = slotState.limit
        activity.ui.loadingBar.visibility = View.GONE

        // Null entries are empty slots and are not counted.
        val occupied = activity.slots.count { it != null }
        Log.i("ExampleTvPlaybacks", "slots $occupied de ${activity.slotLimit} (direito da conta)")
        activity.renderSlots()

        // Without a repository the screen still shows slots but no channel source is loaded.
        val repo = activity.repository ?: return
        // Loads the channel source only the first time, so repeated runs reuse it.
        if (activity.channelSource == null) {
            val idx = withContext(Dispatchers.IO) { repo.loadScreenHost(activity) }
            activity.channelSource = idx
        }
    }
}
