/*
 * Coroutine that reports progress while the saved catalog is read. It does nothing once the
 * activity's progressJob is set. Otherwise it shows "Lendo o catálogo salvo" with a fraction and a
 * "X de Y MB" line built from downloadedBytes and totalBytes. When the total is 0 or less, the
 * text is empty and the fraction is null.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.ResultKt;

public final class ReportSavedCatalogProgress extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final long totalBytes;
    public final long downloadedBytes;

    public ReportSavedCatalogProgress(CatalogActivity catalogActivity, long totalBytes2, long downloadedBytes2, kotlin.coroutines.Continuation continuationCreate) {
        super(2, continuationCreate);
        this.activity = catalogActivity;
        this.totalBytes = totalBytes2;
        this.downloadedBytes = downloadedBytes2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportSavedCatalogProgress) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReportSavedCatalogProgress(this.activity, this.totalBytes, this.downloadedBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // StartCatalogLoad stores its ticker job in progressJob. After that, these reports are
        // dropped, so only that job drives the progress display.
        if (this.activity.progressJob != null) {
            return kotlin.Unit.INSTANCE;
        }
        long j = this.downloadedBytes;
        long j2 = this.totalBytes;
        String str = j2 > 0 ? CatalogActivity.formatMegabytes(this.activity, j) + " de " + CatalogActivity.formatMegabytes(this.activity, j2) + " MB" : "";
        CatalogActivity catalogActivity = this.activity;
        // The cast to float comes before the division, so it is not integer division: 5242880 of
        // 20971520 bytes gives 0.25.
        catalogActivity.showProgress("Lendo o catálogo salvo", j2 > 0 ? new Float((float) j / j2) : null, str);
        return kotlin.Unit.INSTANCE;
    }
}
