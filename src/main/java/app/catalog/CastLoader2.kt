package app.catalog

import android.util.Log
import com.ixmerex.tv.ui.catalogo.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Carrega o elenco em IO e só troca a lista da tela se vier algum ator.
suspend fun DetailActivity.loadCast(tmdbId: String?, showTitle: String) {
    val started = System.currentTimeMillis()
    // Only the fetch leaves the caller's dispatcher; castList and buildCast run back on it.
    val elenco = withContext(Dispatchers.IO) { fetchCast(tmdbId, showTitle) }
    // The photo count is used only in the log line.
    val fotos = elenco.count { it.subscribers != null }
    Log.i(
        "NovaCat",
        "elenco TMDB: ${elenco.size} atores, $fotos com foto em " +
                "${System.currentTimeMillis() - started}ms (tmdb=${tmdbId ?: "busca"})"
    )
    if (elenco.isNotEmpty()) {
        castList = elenco
        buildCast()
    }
}
