/*
 * Fills a catalog screen in the background, category by category. When doDisco is set it first
 * reconciles the catalog through CatalogCache and renders the result. It then fetches streams only
 * for categories not yet completed, or for every category when revalidating. Fetched items and
 * their category ids accumulate in buffers that CatalogCache.flushBatch drains, and the screen and
 * progress label update as it goes. The loop stops early, saving via saveOnExit, when the
 * coroutine is cancelled or the activity finishes. At the end the merged memory catalog is stamped
 * only if nothing failed, then written to the disk cache, and CatalogResetJob always runs on the
 * UI scope.
 */
package app.catalog

import android.util.Log
import app.media.CatalogCache
import app.media.Credentials
import app.media.ItemGrouping
import app.media.VodItem as ItemModel
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.fillCatalog(
    doDisco: Boolean,
    revalidate: Boolean,
    activity: CatalogActivity,
    cache: ItemGrouping,
    settings: Credentials
) {
    // A reconcile failure is swallowed as null, so nothing is rendered but the fill still goes on
    // with the existing snapshot.
    if (doDisco) {
        val reconciled = try {
            CatalogCache.INSTANCE.refreshCatalog(activity, settings, activity.catalog ?: cache)
        } catch (t: Throwable) {
            null
        }
        // The render happens on the main thread and prefers the activity's own catalog, falling
        // back to the reconciled one only when the activity has none.
        if (reconciled != null) withContext(Dispatchers.Main) {
            activity.renderCats(activity.catalog ?: reconciled)
        }
    }
    Log.i(
        "NovaCat",
        "fundo: doDisco=$doDisco revalidar=$revalidate feitas=${(activity.catalog ?: cache).completed.size}/" +
                "${(activity.catalog ?: cache).categories.size}"
    )
    // Snapshot atual do catálogo, condição de continuar e publicação na tela.
    val current = { activity.catalog ?: cache }
    val active = { isActive && !activity.isFinishing }
    val publish: (ItemGrouping) -> Unit = { activity.renderCats(it) }
    // cat is the working catalog, passed by reference to the CatalogCache helpers, and it is
    // replaced at the end by the merged or stamped catalog.
    val cat = Ref.ObjectRef<ItemGrouping>()
    cat.element = current()
    // revalidate: toda categoria é buscada de novo, ignorando as já concluídas do snapshot.
    val onDisco = if (revalidate) HashSet<String>() else HashSet(cat.element.completed)
    // Example: categories a, b and c with completed {a} give toFetch [b, c]; with revalidate the
    // set starts empty and all three are fetched.
    val toFetch = cat.element.categories.filter { it.id !in onDisco }
    val fail = Ref.IntRef()
    val done = Ref.IntRef()
    val total = cat.element.categories.size
    // Computed before any fetch so the page label shows progress right away.
    val initial = CatalogCache.completedCount(revalidate, done, fail, cat, onDisco)
    activity.uiScope.launch { activity.updatePageLabel(initial, total) }
    val gridStreams = ArrayList<ItemModel>()
    val changedIds = ArrayList<String>()
    val lastUiAt = Ref.LongRef()
    lastUiAt.element = System.currentTimeMillis()
    // The labelled run lets return@fill skip the tail steps while still reaching the reset job
    // after the block.
    run fill@{
        for (categoria in toFetch) {
            if (!active()) {// saiu da tela: para a varredura
                CatalogCache.flushBatch(changedIds, cat, activity, settings, current, gridStreams, lastUiAt, false)
                CatalogCache.INSTANCE.saveOnExit(activity, settings, cat.element.kind)
                return@fill
            }
            val itens: List<ItemModel> = try {
                CatalogCache.fetchStreams(settings, cat.element.kind, categoria.id).items as List<ItemModel>
            } catch (e: Exception) {
                fail.element++
                continue
            }
            done.element++
            gridStreams.addAll(itens)
            changedIds.add(categoria.id)
            onDisco.add(categoria.id)
            // Checked again after the fetch, which may be slow, so the items just fetched are
            // flushed rather than dropped.
            if (!active()) {
                CatalogCache.flushBatch(changedIds, cat, activity, settings, current, gridStreams, lastUiAt, false)
                CatalogCache.INSTANCE.saveOnExit(activity, settings, cat.element.kind)
                return@fill
            }
            // Primeira categoria não-vazia aparece na hora; depois atualiza por lote ou tempo.
            if (current().items.isEmpty() || changedIds.size >= 6 ||
                System.currentTimeMillis() - lastUiAt.element >= 8_000
            ) {
                CatalogCache.flushBatch(changedIds, cat, activity, settings, current, gridStreams, lastUiAt, true)
                publish(cat.element)
            }
            val feitas = CatalogCache.completedCount(revalidate, done, fail, cat, onDisco)
            activity.uiScope.launch { activity.updatePageLabel(feitas, total) }
        }
        // Records whether a final partial batch was flushed, so the disk write below still happens
        // when the catalog is not marked complete.
        var flushed = false
        if (changedIds.isNotEmpty()) {
            CatalogCache.flushBatch(changedIds, cat, activity, settings, current, gridStreams, lastUiAt, false)
            publish(cat.element)
            flushed = true
        }
        if (!active()) {
            CatalogCache.INSTANCE.saveOnExit(activity, settings, cat.element.kind)
        } else {
            var completed = true
            // The lock on the cache singleton keeps reading the merged catalog and storing the
            // stamped one together as one step.
            synchronized(CatalogCache.INSTANCE) {
                val merged = CatalogCache.getMemoryCatalogOrDefault(activity, settings, current())
                cat.element = merged
                // Só marca como concluído quando nada falhou.
                if (fail.element == 0 && (revalidate || merged.version == 0L)) {
                    val stamped = ItemGrouping(merged.kind, merged.items, merged.categories, merged.fingerprint, merged.completed, System.currentTimeMillis())
                    cat.element = stamped
                    CatalogCache.putMemoryCatalog(activity, settings, stamped)
                } else {
                    completed = false
                }
            }
            if (completed) {
                publish(cat.element)
            }
            // A disk write failure is swallowed by runCatching, so the summary log still runs.
            if (completed || flushed) {
                runCatching { CatalogCache.writeCache(activity, settings, cat.element) }
            }
            Log.i(
                "NovaCat",
                "fim do preenchimento | ${cat.element.categories.size} categorias | " +
                        "${done.element} buscadas | ${fail.element} falharam | ${cat.element.items.size} itens"
            )
        }
    }
    // Runs whether the loop finished or left early.
    activity.uiScope.launch { CatalogResetJob(activity, null).invoke(this, null) }
}
