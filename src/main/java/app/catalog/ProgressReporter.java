/*
 * Progress callback that forwards counts to the catalog activity by launching a
 * ReportSavedCatalogProgress coroutine in the activity's scope.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class ProgressReporter {
    public final CatalogActivity activity;

    public ProgressReporter(CatalogActivity activity) {
        super();
        this.activity = activity;
    }

    public void reportProgress(long completedVersions, long totalVersions) {
        CatalogActivity catalogActivity = this.activity;
        // The coroutine takes total before completed, the reverse of this method's parameters.
        // Each report starts its own coroutine without waiting for earlier ones.
        BuildersKt.launch(catalogActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportSavedCatalogProgress(catalogActivity, totalVersions, completedVersions, null));
    }
}
