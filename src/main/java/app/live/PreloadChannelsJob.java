package app.live;

import app.media.ChannelStoreKt;

/**
 * Returns the result of loadChannels. Each call to e builds a fresh instance for the given
 * continuation.
 */
public final class PreloadChannelsJob extends w4.i_2 implements a5.p_2 {
    public PreloadChannelsJob(u4.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((PreloadChannelsJob) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new PreloadChannelsJob(continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        return ChannelStoreKt.loadChannels();
    }
}
