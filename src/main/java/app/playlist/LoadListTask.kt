/*
 * Loads the list for one stream type in the background and applies the result to the activity. The
 * result is used only if that type is still the activity's current one. On success the entries are
 * cached and rendered. On failure the error message is stored and shown.
 */
package app.playlist

import android.util.Log
import android.view.View
import app.media.Credentials
import app.media.StreamType
import com.ixmerex.tv.ui.servidor.ServidorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Carrega a lista do tipo escolhido e atualiza o painel. */
internal class LoadListTask(
    private val activity: ServidorActivity,
    private val kind: StreamType,
    private val store: Credentials,
    private val startedAt: Long,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            // runCatching turns any exception thrown by the fetch into a failed Result instead of
            // letting it escape the coroutine.
            runCatching { FetchChannelJob(store, kind, activity) }
        }

        // If the user switched types meanwhile, this stale result is dropped and the loading flag
        // is left untouched.
        if (activity.currentType != kind) return

        activity.loading = false
        result
            .onSuccess { entries ->
                activity.loadedLists[kind] = entries
                // The elapsed time is measured from the caller-supplied start time, so it also
                // counts any wait before this task ran.
                val elapsed = System.currentTimeMillis() - startedAt
                Log.i(
                    "IxmeRexServidor",
                    "${kind.name.lowercase()}: ${entries.size} itens em ${elapsed}ms",
                )
                activity.ui.statusPanel.visibility = View.GONE
                activity.renderList()
                // The runnable is posted to the grid's queue, so it runs after the current frame's
                // work instead of inside renderList.
                activity.ui.gridView.post(PostRunnable(activity, 1))
            }
            .onFailure {
                // When the exception has no message, a fixed Portuguese fallback text is used.
                val msg = it.message ?: "Não consegui ler a lista do servidor"
                activity.loadErrors[kind] = msg
                val elapsed = System.currentTimeMillis() - startedAt
                Log.i("IxmeRexServidor", "${kind.name.lowercase()}: FALHOU em ${elapsed}ms — $msg")
                activity.showError(msg)
            }
    }

}
