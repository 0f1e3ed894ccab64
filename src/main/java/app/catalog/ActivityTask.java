/*
 * Runnable that stores a catalog activity and a kind code, so one class serves two deferred
 * actions. run branches on the code captured at construction.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.jvm.internal.Intrinsics;


/**
 * Tarefa adiada do catálogo: o tipo 0 executa {@link CatalogActivity#runDeferred()}; os demais
 * limpam o pedido pendente e atualizam a tela.
 */
public final class ActivityTask implements Runnable {
    public ActivityTask(CatalogActivity catalogActivity, int i) {
        this.kind = i;
        this.activity = catalogActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CatalogActivity catalogActivity = this.activity;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(catalogActivity, "this$0");
                catalogActivity.runDeferred();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(catalogActivity, "this$0");
                // Kind 1 and every other non-zero code land here. The pending-request flag is
                // cleared before the refresh is requested with true, so the activity no longer
                // sees a pending request when requestRefresh runs.
                catalogActivity.refreshQueued = false;
                catalogActivity.requestRefresh(true);
                return;
            }
        }
    }

    public final int kind;
    public final CatalogActivity activity;
}
