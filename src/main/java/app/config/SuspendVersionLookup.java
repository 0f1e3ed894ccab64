package app.config;

import app.media.AdultPin;

/**
 * Suspend block returning AdultPin.INSTANCE.fetchPin(key), the same call as SuspendCategoryLookup.
 */
public final class SuspendVersionLookup extends w4.i_2 implements a5.p_2 {
    public final String key;

    public SuspendVersionLookup(String str, u4.e_2 continuation) {
        super(continuation);
        this.key = str;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((SuspendVersionLookup) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new SuspendVersionLookup(this.key, continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        return AdultPin.INSTANCE.fetchPin(this.key);
    }
}
