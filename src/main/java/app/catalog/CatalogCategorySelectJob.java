package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ItemGrouping;
import kotlin.ResultKt;

/**
 * Coroutine step that only records the chosen category as the activity's current catalog. Nothing
 * is refreshed here, unlike CatalogLoadJob2.
 */
public final class CatalogCategorySelectJob extends w4.i_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final ItemGrouping category;

    public CatalogCategorySelectJob(CatalogActivity $activity, ItemGrouping $category, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.activity = $activity;
        this.category = $category;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((CatalogCategorySelectJob) e((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).g(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation e(Object value, kotlin.coroutines.Continuation $completion) {
        // Each call makes a fresh instance for the new completion, carrying over the same activity
        // and category.
        return new CatalogCategorySelectJob(this.activity, this.category, $completion);
    }

    @Override
    public final Object g(Object $result) {
        ResultKt.throwOnFailure($result);
        this.activity.catalog = this.category;
        return kotlin.Unit.INSTANCE;
    }
}
