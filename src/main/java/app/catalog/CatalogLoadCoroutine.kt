/*
 * Builds the catalog's category map off the main thread, then publishes the category order,
 * re-renders the poster grid when needed and replays any queued refresh. The grouping job runs on
 * Dispatchers.Default, and its result replaces activity.categoryMap before any later step reads
 * it. For shows with groups, a grade cache save is launched on the app-wide scope rather than
 * awaited here.
 */
package app.catalog

import android.util.Log
import app.media.GenreNormalizer
import app.media.ItemGrouping
import app.media.ShowCatalog
import app.media.TmdbTitleCache
import com.ixmerex.tv.IxmeRexApp
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun loadCatalogGroups(activity: CatalogActivity, catalog: ItemGrouping, cache: TmdbTitleCache) {
    val loadStart = System.currentTimeMillis()
    activity.categoryMap = withContext(Dispatchers.Default) { CatalogGroupLoader(activity, catalog, cache, null).invoke(this, null) as HashMap<String, List<app.media.VodItem>> }
    // Shows use the fixed ShowCatalog.GENRES order; other catalogs keep the GenreNormalizer order
    // but drop names that have no group.
    val order = if (activity.isShows) ShowCatalog.GENRES
        else GenreNormalizer.genreNames.filter { it in activity.categoryMap }
    activity.updateCategories(order)
    if (activity.isShows && catalog.groups.isNotEmpty()) {
        activity.statusText = null
        activity.updateStatusLine()
        activity.catalogSource?.let { s -> IxmeRexApp.appScope.launch { SaveGradeCache(activity, s, activity.categoryMap, null).invoke(this, null) } }
    }
    val items = activity.currentItems()
    // For shows, equal counts are not enough: every id and cover pair must match, so a changed
    // cover forces a re-render.
    val same = items.size == activity.posters.size &&
        (!activity.isShows || items.map {it.id to it.cover} == activity.posters.map {it.id to it.cover})
    // Re-render only when the items changed (or shows not yet compacted) and search is closed
    if ((!same || (activity.isShows && !activity.progressCompact)) && !activity.searchOpen) {
        activity.progressCompact = true
        val b = activity.ui
        // With 5 columns, a GRADE layer with posters and selection 7 defers: the reload is only
        // flagged as pending and the count label updated.
        if (activity.layer != CatalogSection.GRADE || activity.posters.isEmpty() || b.posterGrid.selectedPosition < activity.columns) {
            activity.renderGridWithDefaults(items, apply = b.posterGrid.selectedPosition > 0)
        } else {
            activity.pendingGridReload = true; activity.updateCountLabel()
        }
    }
    Log.i("IxmeRexCat", "generos: ${activity.categories.size} grupos em ${System.currentTimeMillis() - loadStart}ms | ${catalog.groups.size} itens")
    // The queued flag is cleared before the refresh is requested, so one queued request triggers
    // one refresh.
    if (activity.refreshQueued) { activity.refreshQueued = false; activity.requestRefresh(fade = true) }
}
