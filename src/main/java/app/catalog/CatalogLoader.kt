package app.catalog

import app.media.Credentials
import app.media.ItemGrouping
import app.media.ItemResult
import app.media.LoadErrorResult
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads one category while a ticker keeps the elapsed time on the progress screen. */
internal class CatalogLoader(
    private val activity: CatalogActivity,
    private val tag: String,
    private val request: Credentials,
    private val catalog: ItemGrouping,
    private val category: String,
) {
    suspend operator fun CoroutineScope.invoke() {
        val tAbrir = System.currentTimeMillis()
        // The ticker shares this start time, so the seconds it shows cover the whole load.
        val elapsed = launch { with(ElapsedTimeTicker(activity, tag, tAbrir)) { invoke() } }
        val result = withContext(Dispatchers.IO) {
            LoadCategoryCoroutine(activity, request, catalog, category, null).invoke(this, null)
        }
        // Stopped only once the load returns. If the load throws, this line is skipped.
        elapsed.cancel()
        when (result) {
            is ItemResult -> {
                // The sweep may have merged more meanwhile: the newest merge (the one kept in memory) wins.
                activity.catalog = app.media.CatalogCache.getMemoryCatalogOrDefault(activity, request, result.item)
                // In shows mode only the stored catalog changes here and the grid is left as it
                // is.
                if (!activity.isShows) activity.renderGridWithDefaults(activity.catalog!!.groups)
                activity.requestRefresh(fade = true)
            }
            is LoadErrorResult -> activity.showLoadError(result.error)
            else -> Unit
        }
    }
}
