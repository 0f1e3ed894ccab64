/*
 * Writes the tag and the whole seconds since startTime to the progress screen once a second, until
 * the enclosing coroutine is cancelled.
 */
package app.catalog

import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ElapsedTimeTicker(
    private val activity: CatalogActivity,
    private val tag: String,
    private val startTime: Long,
) {
    suspend operator fun CoroutineScope.invoke() {
        while (isActive) {
            delay(1_000) // Pausa de 1 s antes de cada atualização
            // Integer division truncates, so 2 999 ms shows "2 s".
            val elapsed = "${(System.currentTimeMillis() - startTime) / 1000} s"
            activity.showProgress(tag, null, elapsed)
        }
    }
}
