package app.config;

import app.media.ChannelStoreKt;
import kotlin.ResultKt;

/**
 * Suspend block that ignores its scope and returns ChannelStoreKt.loadStore()'s result.
 */
public final class SuspendLoadAction extends w4.i_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SuspendLoadAction(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendLoadAction) e((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).g(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation e(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendLoadAction(continuation);
    }

    @Override
    public final Object g(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ChannelStoreKt.loadStore();
    }
}
