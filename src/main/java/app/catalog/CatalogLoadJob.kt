package app.catalog

import app.media.ListResult
import app.media.ShowLoader
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Carrega a lista do provedor em segundo plano e pede a atualização da tela.
internal suspend fun CatalogLoadJob(at: CatalogActivity) {
    val loaded = withContext(Dispatchers.IO) { ShowLoader.fetchShows() }
    // Any result other than a ListResult, failure included, leaves an empty list and turns
    // specials off.
    if (loaded is ListResult) {
        at.items = loaded.items
        at.specialsAvailable = true
    } else {
        at.items = emptyList()
        at.specialsAvailable = false
    }
    at.requestRefresh(true)
}
