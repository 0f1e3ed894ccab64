package app.playback

import android.util.Log
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import app.media.Account
import app.media.Slot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePlaybackCoroutine(
    private val activity: PlaybacksActivity,
    private val slot: Slot,
    private val account: Account,
) {

    suspend fun run() {
        // The save runs on IO; success logs the slot details, failure asks the user to retry.
        val ok = withContext(Dispatchers.IO) { activity.handleSavePlayback(account) }
        if (ok) {
            Log.i("ExampleTvPlaybacks", "playback criado: ${slot.name} às ${slot.startHour}h, ${slot.durationMin} min, canal ${slot.channel}")
        } else {
            activity.showMessage("Não consegui gravar o playback na sua conta. Tente de novo.")
        }
    }
}
