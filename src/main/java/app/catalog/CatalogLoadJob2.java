package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ItemGrouping;

import java.util.List;

public final class CatalogLoadJob2 extends w4.i_2 implements a5.p_2 {
    public final CatalogActivity activity;
    public final ItemGrouping category;

    public CatalogLoadJob2(CatalogActivity $activity, ItemGrouping $category, u4.e_2 $completion) {
        super($completion);
        this.activity = $activity;
        this.category = $category;
    }

    @Override
    public final Object d(Object $this$launch, Object $completion) {
        return ((CatalogLoadJob2) e((g5.a0_2) $this$launch, (u4.e_2) $completion)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object value, u4.e_2 $completion) {
        return new CatalogLoadJob2(this.activity, this.category, $completion);
    }

    @Override
    public final Object g(Object $result) {
        z4.a.P1($result);
        // The catalog is recorded even while search is open. Only poster loading and the refresh
        // are skipped then.
        this.activity.catalog = this.category;
        CatalogActivity catalogActivity = this.activity;
        if (catalogActivity.searchOpen) {
            return q4.j_2.a;
        }
        List groups = this.category.getGroups();
        g5.x1_2 posterJob = catalogActivity.posterJob;
        // Any previous poster job goes to z4.a.z before being replaced, so posterJob always holds
        // the newest one.
        if (posterJob != null) {
            z4.a.z(posterJob);
        }
        l5.d_2 dispatcher = g5.l0_2.b;
        // A new poster job starts on g5.l0_2.b for this category's groups, followed by a refresh
        // with false.
        catalogActivity.posterJob = z4.a.W0(catalogActivity.scope, dispatcher, new ChannelRow(groups, null), 2);
        this.activity.requestRefresh(false);
        return q4.j_2.a;
    }
}
