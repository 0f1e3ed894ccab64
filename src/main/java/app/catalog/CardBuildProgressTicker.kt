package app.catalog

import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class CardBuildProgressTicker(
    private val activity: CatalogActivity,
    private val titleCount: Int,
    private val startTime: Long,
) {
    /**
     * Shows the message at once and then every second, until its scope is cancelled. The count is
     * whole seconds, truncated.
     */
    suspend operator fun CoroutineScope.invoke() {
        while (isActive) {
            activity.showProgress(
                "Montando ${CatalogActivity.formatCount(titleCount)} títulos em cartões",
                null,
                "${(System.currentTimeMillis() - startTime) / 1000} s"
            )
            delay(1_000L) // Pausa de 1 s
        }
    }
}

/** The progress job StartCatalogLoad launches while the cards are built: the ticker as a coroutine block. */
fun cardBuildProgressTask(activity: CatalogActivity, titleCount: Int, startTime: Long): suspend CoroutineScope.() -> Unit =
    { with(CardBuildProgressTicker(activity, titleCount, startTime)) { invoke() } }
