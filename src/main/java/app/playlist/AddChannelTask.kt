/*
 * Adds the pending channel to a live group as a favorite, fetching its details off the main thread
 * and then updating the screen. The fetched info is saved only if the activity still holds the
 * same pending channel object. The favorites list is saved before the activity's favorites, items
 * and adapter are refreshed, so the redrawn row reflects the stored list.
 */
package app.playlist

import android.util.Log
import android.widget.Toast
import app.media.ChannelEntry
import app.media.ChannelInfo
import app.media.Credentials
import app.media.FavoritesStore
import app.media.LiveGroup
import com.ixmerex.tv.ui.servidor.ServidorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Busca os dados do canal escolhido e o grava no grupo. */
internal class AddChannelTask(
    private val pending: PendingChannel,
    private val activity: ServidorActivity,
    private val store: Credentials,
    private val group: LiveGroup,
) {
    suspend fun run() {
        val info: ChannelInfo = withContext(Dispatchers.IO) {
            // When the fetch yields null, the entry is still saved, built from the item's id and
            // name with the other fields blank or zero.
            FetchListJob(store, pending)
        } ?: ChannelInfo(pending.item.id, pending.item.name, "", "", 0, 0)

        // A tela já passou para outro canal: descarta o resultado.
        if (activity.pendingChannel !== pending) return

        // The new entry goes first and any older entry with the same streamId is dropped, so
        // re-adding moves a channel to the front: saving B onto [A, B] gives [B, A].
        FavoritesStore.saveFavorites(
            store,
            ArrayList(listOf(ChannelEntry(info, group.id)) + FavoritesStore.loadFavorites(store).filterNot { it.channel.streamId == info.streamId }),
        )
        Log.i(
            "IxmeRexServidor",
            "adicionado ${info.streamId} '${info.name}' em ${group.id} (icone=${info.logo.isNotEmpty()} epg='${info.epgId}')",
        )
        activity.refreshFavorites()
        // The item is captured before updateItems rebuilds the list, so only a row whose item is
        // still present gets redrawn.
        val item = pending.item
        activity.updateItems()
        val index = activity.items.indexOf(item)
        if (index >= 0) activity.adapter.notifyItemChanged(index)
        Toast.makeText(activity, "${pending.item.name} adicionado em ${group.name}", Toast.LENGTH_SHORT).show()
    }
}
