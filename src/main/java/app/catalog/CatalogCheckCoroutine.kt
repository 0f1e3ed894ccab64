package app.catalog

import app.media.VodItem
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkCatalog(activity: CatalogActivity, list: ArrayList<String>) {
    val n = withContext(Dispatchers.IO) { ArtistPhotoLoader(activity, list, null).invoke(this, null) as Int }
    // Only a positive count from the IO work triggers a forced refresh.
    if (n > 0) { activity.requestRefresh(fade = true) }
}

/** The cover job CatalogGroupLoader launches for titles with no cover: checkCatalog as a coroutine block. */
fun artistPhotoTask(activity: CatalogActivity, titles: ArrayList<String>): suspend CoroutineScope.() -> Unit = { checkCatalog(activity, titles) }
