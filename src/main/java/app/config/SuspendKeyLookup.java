/*
 * Coroutine body that returns AdultPin.INSTANCE.getPin for the key it was built with, rather than
 * the fetchPin used by the other lookups. invoke builds a fresh copy through create, carrying the
 * key, and runs it with Unit. A failed result handed in is rethrown before the call.
 */
package app.config;

import app.media.AdultPin;
import kotlin.ResultKt;

public final class SuspendKeyLookup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;

    public SuspendKeyLookup(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendKeyLookup) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendKeyLookup(this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return AdultPin.INSTANCE.getPin(this.key);
    }
}
