package app.live;

import app.media.ChannelStoreKt;
import kotlin.ResultKt;

/**
 * Returns the result of loadChannels. Each call to e builds a fresh instance for the given
 * continuation.
 */
public final class PreloadChannelsJob extends w4.i_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public PreloadChannelsJob(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PreloadChannelsJob) e((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).g(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation e(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PreloadChannelsJob(continuation);
    }

    @Override
    public final Object g(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ChannelStoreKt.loadStore();
    }
}
