package app.catalog;

import android.util.Log;

import app.media.VodItem;

import java.util.Iterator;
import java.util.List;

/**
 * Reads each item's lazy search values once, so the first search does not have to compute them,
 * then logs how long that took.
 */
public final class NameWarmer extends w4.i_2 implements a5.p_2 {
    public Object L$0;
    public final List $items;

    public NameWarmer(List list, u4.e_2 continuation) {
        super(continuation);
        this.$items = list;
    }

    @Override
    public final Object d(Object scope, Object completion) {
        return ((NameWarmer) e((g5.a0_2) scope, (u4.e_2) completion)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object value, u4.e_2 completion) {
        NameWarmer nameWarmer = new NameWarmer(this.$items, completion);
        // The scope is kept so g can check it before each item.
        nameWarmer.L$0 = value;
        return nameWarmer;
    }

    @Override
    public final Object g(Object result) {
        z4.a.P1(result);
        g5.a0_2 coroutineScope = (g5.a0_2) this.L$0;
        long currentTimeMillis = System.currentTimeMillis();
        List list = this.$items;
        Iterator iterator = list.iterator();
        q4.j_2 unit;
        while (true) {
            boolean hasNext = iterator.hasNext();
            unit = q4.j_2.a;
            if (!hasNext) {
                break;
            }
            VodItem vodItem = (VodItem) iterator.next();
            // When the scope check fails, the run returns at once without logging the timing.
            if (!z4.a.M0(coroutineScope)) {
                return unit;
            }
            // Reading the lazy values computes them ahead of the first search.
            String compactName = (String) vodItem.compactName.getValue();
            List compactAliases = (List) vodItem.compactAliases.getValue();
            List wordsOfOtherNames = (List) vodItem.wordsOfOtherNames.getValue();
        }
        Log.i("NimbusCat",
                "busca: " + list.size() + " nomes aquecidos em " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        return unit;
    }
}
