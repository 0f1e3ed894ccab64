/*
 * Flags a subtitle search, then takes the SRT from the cache or downloads it on the IO dispatcher.
 * On success it caches the SRT, records the index and adds it to the player. On failure it shows a
 * toast.
 */
package app.catalog

import android.widget.Toast
import app.media.Option
import com.ixmerex.tv.ui.catalogo.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerActivity.loadSubtitle(
    option: Option,
    index: Int,
    automatic: Boolean,
) {
    searchingSubtitles = true
    updateSubtitleButton()
    val srt = cache[option.fileId]
        ?: withContext(Dispatchers.IO, DownloadSubtitleCoroutine(option, null) as suspend CoroutineScope.() -> String?)
    // The flag is cleared before the null check, so both paths refresh the button with the search
    // finished.
    searchingSubtitles = false
    if (srt == null) {
        updateSubtitleButton()
        Toast.makeText(this, "Não foi possível baixar esta legenda. Escolha outra.", Toast.LENGTH_SHORT).show()
        return
    }
    cache[option.fileId] = srt
    subtitleIndex = index
    player.addSubtitle(srt)
    updateSubtitleButton()
    if (automatic) {
        Toast.makeText(this, "Legenda PT-BR aplicada automaticamente", Toast.LENGTH_SHORT).show()
    }
}
