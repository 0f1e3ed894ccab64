/*
 * A coroutine body with no captured state that returns ChannelStoreKt.loadDefaults(); invoke
 * builds a fresh instance through create and runs it immediately, returning the result without
 * suspending.
 */
package app.playback;

import app.media.ChannelStoreKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class LoadDefaultsCoroutine extends ContinuationImpl implements Function2 {

    public LoadDefaultsCoroutine(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadDefaultsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadDefaultsCoroutine(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        // Exceptions from loadDefaults are not caught here and reach the awaiting caller.
        return ChannelStoreKt.loadDefaults();
    }
}
