/*
 * A coroutine body that only stores the captured category as the activity's current catalog.
 * invoke builds a fresh instance through create and runs it, so each launch works on its own copy
 * holding the same activity and category.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ItemGrouping;
import kotlin.ResultKt;

public final class CatalogCategorySelectJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final ItemGrouping category;

    public CatalogCategorySelectJob(CatalogActivity $activity, ItemGrouping $category, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.activity = $activity;
        this.category = $category;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((CatalogCategorySelectJob) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new CatalogCategorySelectJob(this.activity, this.category, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // This rethrows if the resumed value carries a failure; otherwise the assignment below
        // runs once and the block completes with Unit.
        ResultKt.throwOnFailure($result);
        this.activity.catalog = this.category;
        return kotlin.Unit.INSTANCE;
    }
}
