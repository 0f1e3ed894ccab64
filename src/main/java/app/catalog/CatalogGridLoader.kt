/*
 * Loads the category list and decides what the screen shows first, writing the outcome into the
 * activity's fields. For shows, a saved grid may be drawn first, and progressCompact is set so
 * later steps skip the progress text. Categories then load on the IO dispatcher. On success the
 * catalog is stored, and each branch either fetches one chosen category or renders the groups,
 * then refreshes, syncs and starts background work. An error result goes to showLoadError.
 */
package app.catalog

import android.util.Log
import app.media.CatalogCache as CategoryFilter
import app.media.Credentials
import app.media.ItemResult
import app.media.LoadErrorResult
import app.media.ShowCatalog
import app.media.VodItem
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

internal class CatalogGridLoader(
    private val activity: CatalogActivity,
    private val request: Credentials,
) {
    /**
     * Only the loading runs inside withContext(Dispatchers.IO); every activity call below runs on
     * the caller's dispatcher.
     */
    suspend fun load() {
        if (activity.isShows && !activity.progressCompact) {
            val cached = withContext(Dispatchers.IO) { LoadGradeCache(activity, request, null).invoke(this, null) as HashMap<String, List<VodItem>>? }
            if (cached != null) {
                // A map without the "Especiais" key yields an empty item list.
                activity.items = cached["Especiais"].orEmpty()
                activity.categoryMap = cached
                activity.updateCategories(ShowCatalog.GENRES)
                activity.progressCompact = true
                activity.renderGridWithDefaults(activity.currentItems())
                Log.i("AcmeTvShows", "grade salva na tela em ${System.currentTimeMillis() - activity.startTime} ms")
            }
        }
        val result = withContext(Dispatchers.IO) { LoadCategories(activity, request, null).invoke(this, null) }
        // The poster job is cancelled before any result is handled, so it cannot work on the
        // previous catalog.
        activity.cancelPosterJob()
        when (result) {
            is ItemResult -> {
                activity.catalog = result.item
                if (activity.isShows) {
                    // Without groups, one concert category is fetched: the first Portuguese one or
                    // one whose name contains "EN", else the first match. With no matches nothing
                    // is fetched.
                    if (result.item.groups.isEmpty()) {
                        val shows =
                            result.item.categories.filter {
                                ShowCatalog.CONCERT_PATTERN.containsMatchIn(it.name)
                            }
                        val initial =
                            shows.firstOrNull {
                                CategoryFilter.isPortugueseCategory(it.name) || it.name.contains("EN")
                            }
                                ?: shows.firstOrNull()
                        if (initial != null) activity.fetchRemote(initial.id)
                    } else if (!activity.progressCompact) {
                        activity.showProgress("Separando os shows", null, "")
                    }
                    activity.requestRefresh(fade = true)
                    activity.syncCatalog()
                    // Launched, not joined, so load returns without waiting for CatalogLoadJob.
                    activity.scope.launch { CatalogLoadJob(activity) }
                } else {
                    // Other kinds reset the selection to none and the index to 1 before the
                    // category list is rebuilt.
                    activity.selectedCategory = null
                    activity.categoryIndex = 1
                    activity.refreshCategories()
                    if (result.item.groups.isEmpty()) {
                        // Sem grupos: abre primeiro a categoria do ano corrente (ou do anterior).
                        val pt = result.item.categories.filter { CategoryFilter.isPortugueseCategory(it.name) }
                        val initial =
                            pt.firstOrNull {
                                it.name.contains(activity.currentYear.toString()) ||
                                    it.name.contains((activity.currentYear - 1).toString())
                            }
                                ?: pt.firstOrNull {
                                    // Skips kids, animation and documentary names,
                                    // case-insensitively; "Infantil Dublado" and "Documentários"
                                    // both match and are passed over.
                                    !Pattern.compile(
                                        "kids|infantil|anima|document|doc\\b",
                                        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE,
                                    ).matcher(it.name).find()
                                }
                                ?: pt.firstOrNull()
                                ?: result.item.categories.firstOrNull()
                        // Null only when there are no categories at all; the empty groups are then
                        // rendered.
                        if (initial == null) activity.renderGridWithDefaults(result.item.groups)
                        else activity.fetchRemote(initial.id)
                    } else {
                        activity.renderGridWithDefaults(result.item.groups)
                        activity.lastQuery?.let {
                            // Cleared before beginSearch, so a pending query is replayed once.
                            activity.lastQuery = null
                            activity.beginSearch(it)
                        }
                    }
                    activity.requestRefresh(fade = true)
                    activity.syncCatalog()
                    activity.startKindLoad()
                    // Cancelled before a new NameWarmer starts, so only one poster job is kept.
                    activity.posterJob?.cancel()
                    activity.posterJob =
                        activity.scope.launch(Dispatchers.IO) { NameWarmer(result.item.groups, null).invoke(this, null) }
                }
            }

            is LoadErrorResult -> activity.showLoadError(result.error)
        }
    }
}
