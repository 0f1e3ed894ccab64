package app.catalog

import android.util.Log

import com.ixmerex.tv.ui.catalogo.CatalogActivity

import app.media.ItemGrouping
import app.media.VodItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background coroutine that queries TMDB and merges extra grouped entries into the current results.
 */
class TmdbSearchTask(
    private val activity: CatalogActivity,
    private val normalizedQuery: String,
    private val baseItems: List<VodItem>,
    private val grouping: ItemGrouping,
    private val querySnapshot: String,
) {
    suspend fun run() {
        // fetch the matching TMDB ids on IO
        val items = withContext(Dispatchers.IO) {
            activity.searchTmdbIds(querySnapshot)
        }

        // Drop the result if the search was closed or the query changed meanwhile
        if (!activity.searchOpen) return
        val currentText = activity.ui.searchInput.text.toString().trim()
        // Both sides are normalised before comparing, so edits that normalise to the same query
        // still keep the result.
        if (CatalogActivity.normalizeQuery(currentText) != normalizedQuery) return
        if (items.isEmpty()) return

        // A hash set keeps the membership test below constant-time for each group.
        val baseIds = baseItems.map { it.id }.toHashSet()
        val extras = grouping.getGroups().filterIsInstance<VodItem>()
            .filter { it.tmdbId in items && it.id !in baseIds }
        Log.i("IxmeRexCat", "busca TMDB: '$querySnapshot' -> ${items.size} ids, ${extras.size} titulos a mais")
        if (extras.isEmpty()) return

        activity.searchResultsJob?.cancel()

        // Extra titles are placed ahead of the existing results.
        activity.renderGrid(
            extras + baseItems,
            baseItems.isNotEmpty(),
            !activity.gridFocused,
        )
    }
}
