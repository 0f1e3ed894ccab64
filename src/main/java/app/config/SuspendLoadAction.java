/*
 * Coroutine body that returns whatever ChannelStoreKt.loadStore gives. It holds no state of its
 * own, so create just builds a new instance around the continuation. invoke runs that instance
 * with Unit. A failed result handed in is rethrown before loading.
 */
package app.config;

import app.media.ChannelStoreKt;
import kotlin.ResultKt;

public final class SuspendLoadAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SuspendLoadAction(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendLoadAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendLoadAction(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ChannelStoreKt.loadStore();
    }
}
