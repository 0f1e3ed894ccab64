/*
 * Coroutine body that loads the channel store. It rethrows a failure carried in the resume value
 * and otherwise returns whatever ChannelStoreKt.loadStore returns. invoke builds a fresh instance
 * through create, which ignores the scope argument, and starts it with Unit.
 */
package app.live;

import app.media.ChannelStoreKt;
import kotlin.ResultKt;

public final class PreloadChannelsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public PreloadChannelsJob(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PreloadChannelsJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PreloadChannelsJob(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ChannelStoreKt.loadStore();
    }
}
