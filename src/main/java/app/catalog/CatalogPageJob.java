/*
 * A coroutine body that copies a progress pair into the activity and redraws its status line. It
 * has no suspension point, so invoke, through create, runs it to completion in one step.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.ResultKt;

public final class CatalogPageJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final int page;
    public final int pageSize;

    public CatalogPageJob(CatalogActivity $activity, int $page, int $pageSize, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.activity = $activity;
        this.page = $page;
        this.pageSize = $pageSize;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((CatalogPageJob) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new CatalogPageJob(this.activity, this.page, this.pageSize, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Both values are set before updateStatusLine reads them. For example, page 3 with
        // pageSize 10 leaves loadedCategories at 3 and totalCategories at 10 when the line is
        // redrawn.
        this.activity.loadedCategories = this.page;
        this.activity.totalCategories = this.pageSize;
        this.activity.updateStatusLine();
        return kotlin.Unit.INSTANCE;
    }
}
