package app.catalog

import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refreshes the grid when the background fetch reports at least one result. */
internal class CatalogRefreshGate(private val activity: CatalogActivity) {
    suspend fun refresh() {
        // The fetch runs off the main thread. A count of zero skips the refresh and its fade.
        val resolved = withContext(Dispatchers.IO) { FetchArtistStyles(activity, null).invoke(this, null) as Int }
        if (resolved > 0) activity.requestRefresh(fade = true)
    }
}

/** The genre job CatalogGroupLoader launches for unknown artists: CatalogRefreshGate.refresh as a coroutine block. */
fun artistGenreLookup(activity: CatalogActivity): suspend CoroutineScope.() -> Unit = { CatalogRefreshGate(activity).refresh() }
