/*
 * A coroutine body that ends a catalog refresh on the activity. It clears both refreshing flags,
 * redraws the status line, requests a refresh with true and then starts the kind load, in that
 * order.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.ResultKt;

public final class CatalogResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;

    public CatalogResetJob(CatalogActivity $activity, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.activity = $activity;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((CatalogResetJob) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new CatalogResetJob(this.activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The flags are cleared first so that updateStatusLine, requestRefresh and startKindLoad
        // all see both of them false.
        this.activity.catalogRefreshing = false;
        this.activity.refreshingRemote = false;
        this.activity.updateStatusLine();
        this.activity.requestRefresh(true);
        this.activity.startKindLoad();
        return kotlin.Unit.INSTANCE;
    }
}
