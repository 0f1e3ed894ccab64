package app.catalog

import app.media.VodItem
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkCatalog(activity: CatalogActivity, list: ArrayList<VodItem>) {
    val n = withContext(Dispatchers.IO) { ArtistPhotoLoader(activity, list) }
    // Only a positive count from the IO work triggers a forced refresh.
    if (n > 0) { activity.requestRefresh(force = true) }
}
