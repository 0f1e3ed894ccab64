/*
 * Coroutine body that returns AdultPin.INSTANCE.fetchPin for the key it was built with, the same
 * call SuspendVersionLookup makes. invoke builds a fresh copy through create, carrying the key,
 * and runs it with Unit. invokeSuspend first rethrows any failed result handed in, then makes the
 * one call.
 */
package app.config;

import app.media.AdultPin;
import kotlin.ResultKt;

public final class SuspendCategoryLookup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;

    public SuspendCategoryLookup(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendCategoryLookup) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendCategoryLookup(this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return AdultPin.INSTANCE.fetchPin(this.key);
    }
}
