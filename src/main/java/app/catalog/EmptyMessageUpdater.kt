/*
 * Counts matches for the query in another category off the main thread, then rewrites the search
 * subtitle to point there. The message is shown only if there are matches, the search is still
 * open, and the query has not changed meanwhile.
 */
package app.catalog

import app.media.CatalogCache
import app.media.CatalogKind
import app.media.Credentials
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Busca sem resultado aqui: se a outra categoria tem títulos, aponta para a aba dela. */
suspend fun CatalogActivity.updateEmptyMessage(
    query: String,
    categoryName: String,
    credentials: Credentials,
    kind: CatalogKind,
    displayTag: String,
    visibleItems: List<String>
) {
    val matches = withContext(Dispatchers.IO) {
        ItemCounter(
            this@updateEmptyMessage, credentials, kind, displayTag, visibleItems, null
        ).invoke(this, null) as Int
    }
    if (matches <= 0 || !searchOpen) return
    // Compares the normalized current input with query so a late count for an older query is
    // ignored.
    if (CatalogActivity.normalizeQuery(ui.searchInput.text.toString().trim()) != query) return
    ui.subtitleText.text =
        "Nenhum título com “${ui.searchInput.text.toString().trim()}” aqui.\n" +
                "Em $categoryName há ${CatalogActivity.formatCount(matches)} — suba até a aba " +
                "${categoryName.uppercase(Locale("pt", "BR"))} e aperte OK."
}
