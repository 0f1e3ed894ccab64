/*
 * Coroutine that starts the progress ticker for a catalog load. create keeps the scope it
 * receives, so invokeSuspend can launch into that scope; the body must therefore run through
 * create, as invoke does. The body cancels the activity's poster job and records the start time.
 * It then launches cardBuildProgressTask for the grade id and the start time, and stores the
 * resulting Job in progressJob, where ReportSavedCatalogProgress checks for it.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartCatalogLoad extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final CatalogActivity activity;
    public final int gradeId;
    /**
     * Receiver scope saved by create; invokeSuspend launches the ticker into it.
     */
    public Object scope;

    public StartCatalogLoad(CatalogActivity catalogActivity, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = catalogActivity;
        this.gradeId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartCatalogLoad copy = (StartCatalogLoad) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StartCatalogLoad startCatalogLoad = new StartCatalogLoad(this.activity, this.gradeId, continuation);
        // Without this, scope stays null and the cast in invokeSuspend gives null to launch.
        startCatalogLoad.scope = obj;
        return startCatalogLoad;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        int i = CatalogActivity.NONE;
        // The poster job is cancelled before the ticker starts.
        this.activity.cancelPosterJob();
        long jCurrentTimeMillis = System.currentTimeMillis();
        CatalogActivity catalogActivity = this.activity;
        // Launched as a child of the saved scope with default start, so it is cancelled along with
        // that scope. The Job is stored on the activity before this coroutine returns.
        catalogActivity.progressJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) CardBuildProgressTickerKt.cardBuildProgressTask(catalogActivity, this.gradeId, jCurrentTimeMillis));
        return kotlin.Unit.INSTANCE;
    }
}
