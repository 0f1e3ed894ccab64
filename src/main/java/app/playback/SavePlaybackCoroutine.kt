/*
 * Saves a new playback for the account on the IO dispatcher. On success it logs the slot's
 * details; on failure it shows a retry message to the user.
 */
package app.playback

import android.util.Log
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import app.media.FbSession as Account
import app.media.Slot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class SavePlaybackCoroutine(
    private val activity: PlaybacksActivity,
    private val slot: Slot,
    private val account: Account,
) : suspend (CoroutineScope) -> Unit {

    /** The form PlaybacksActivity launches: KotlinSupport.launch(scope, null, X(..., null), 3). */
    constructor(activity: PlaybacksActivity, slot: Slot, account: Account, completion: Continuation<Unit>?) : this(activity, slot, account)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The save itself receives only the account; the slot held here is used just for the
        // success log line.
        val ok = withContext(Dispatchers.IO) { activity.handleSavePlayback(account) }
        if (ok) {
            Log.i("ExampleTvPlaybacks", "playback criado: ${slot.nome} às ${slot.horaInicio}h, ${slot.duracaoMin} min, canal ${slot.canal}")
        } else {
            activity.showMessage("Não consegui gravar o playback na sua conta. Tente de novo.")
        }
    }
}
