package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

/**
 * Launches the card build progress ticker for gradeId. The poster job is cancelled first.
 */
public final class StartCatalogLoad extends w4.i_2 implements a5.p_2 {

    public final CatalogActivity activity;
    public final int gradeId;
    public Object scope;

    public StartCatalogLoad(CatalogActivity catalogActivity, int i, u4.e_2 continuation) {
        super(continuation);
        this.activity = catalogActivity;
        this.gradeId = i;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        StartCatalogLoad copy = (StartCatalogLoad) e((g5.a0_2) obj, (u4.e_2) obj2);
        q4.j_2 unit = q4.j_2.a;
        copy.g(unit);
        return unit;
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        StartCatalogLoad startCatalogLoad = new StartCatalogLoad(this.activity, this.gradeId, continuation);
        // The scope is kept so that g can launch the ticker as a child of it.
        startCatalogLoad.scope = obj;
        return startCatalogLoad;
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        g5.a0_2 coroutineScope = (g5.a0_2) this.scope;
        int i = CatalogActivity.NONE;
        // The poster job is cancelled before the ticker starts, so the two do not run together.
        this.activity.cancelPosterJob();
        long jCurrentTimeMillis = System.currentTimeMillis();
        CatalogActivity catalogActivity = this.activity;
        // The start time is taken just before launch, so the ticker's elapsed time counts from
        // here. A non-null progressJob also silences ReportSavedCatalogProgress.
        catalogActivity.progressJob = z4.a.W0(coroutineScope, null, new CardBuildProgressTicker(catalogActivity, this.gradeId, jCurrentTimeMillis, null), 3);
        return q4.j_2.a;
    }
}
