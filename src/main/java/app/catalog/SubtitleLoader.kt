/*
 * Searches subtitles off the main thread for the season and episode taken from the launching
 * Intent. It keeps at most 20 results, logs the count and elapsed time, then stores them and
 * refreshes the subtitle button.
 */
package app.catalog

import android.util.Log
import com.ixmerex.tv.ui.catalogo.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.loadSubtitles(tmdbId: String, showTitle: String, legTag: String) {
    val started = System.currentTimeMillis()
    // Missing extras default to 0 for both season and episode.
    val temporada = intent.getIntExtra("temporada", 0)
    val episodio = intent.getIntExtra("episodio", 0)
    val result = withContext(Dispatchers.IO) {
        searchSubtitles(temporada, tmdbId, showTitle, episodio, legTag)
    }.take(20)
    Log.i(
        "NovaVod",
        "legenda: ${result.size} PT-BR para tmdb=$tmdbId '$showTitle' $legTag " +
                "em ${System.currentTimeMillis() - started}ms"
    )
    // The searching flag is cleared before the button refresh so the button reflects the finished
    // search.
    searchingSubtitles = false
    subtitles = result
    updateSubtitleButton()
    // Seleciona a primeira legenda quando legAuto do Intent está ativo.
    if (result.isNotEmpty() && intent.getBooleanExtra("legAuto", true)) selectSubtitle(0, true)
}
