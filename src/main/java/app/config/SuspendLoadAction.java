package app.config;

import app.media.ChannelStoreKt;

/**
 * Suspend block that ignores its scope and returns ChannelStoreKt.loadStore()'s result.
 */
public final class SuspendLoadAction extends w4.i_2 implements a5.p_2 {
    public SuspendLoadAction(u4.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((SuspendLoadAction) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new SuspendLoadAction(continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        return ChannelStoreKt.loadStore();
    }
}
