package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ItemGrouping;

/**
 * Coroutine step that only records the chosen category as the activity's current catalog. Nothing
 * is refreshed here, unlike CatalogLoadJob2.
 */
public final class CatalogCategorySelectJob extends w4.i_2 implements a5.p_2 {
    public final CatalogActivity activity;
    public final ItemGrouping category;

    public CatalogCategorySelectJob(CatalogActivity $activity, ItemGrouping $category, u4.e_2 $completion) {
        super($completion);
        this.activity = $activity;
        this.category = $category;
    }

    @Override
    public final Object d(Object $this$launch, Object $completion) {
        return ((CatalogCategorySelectJob) e((g5.a0_2) $this$launch, (u4.e_2) $completion)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object value, u4.e_2 $completion) {
        // Each call makes a fresh instance for the new completion, carrying over the same activity
        // and category.
        return new CatalogCategorySelectJob(this.activity, this.category, $completion);
    }

    @Override
    public final Object g(Object $result) {
        z4.a.P1($result);
        this.activity.catalog = this.category;
        return q4.j_2.a;
    }
}
