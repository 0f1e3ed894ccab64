package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

public final class CatalogResetJob extends w4.i_2 implements a5.p_2 {
    public final CatalogActivity activity;

    public CatalogResetJob(CatalogActivity $activity, u4.e_2 $completion) {
        super($completion);
        this.activity = $activity;
    }

    @Override
    public final Object d(Object $this$launch, Object $completion) {
        return ((CatalogResetJob) e((g5.a0_2) $this$launch, (u4.e_2) $completion)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object value, u4.e_2 $completion) {
        return new CatalogResetJob(this.activity, $completion);
    }

    @Override
    public final Object g(Object $result) {
        z4.a.P1($result);
        // Both refreshing flags are cleared first, so the status line and the refresh see loading
        // as finished before the kind load starts again.
        this.activity.catalogRefreshing = false;
        this.activity.refreshingRemote = false;
        this.activity.updateStatusLine();
        this.activity.requestRefresh(true);
        CatalogActivity.startKindLoad(this.activity);
        return q4.j_2.a;
    }
}
