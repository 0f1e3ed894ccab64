/*
 * Runs a channel-store refresh as a coroutine body and then compares the signed-in user before and
 * after it. If the same username stays signed in but the AdultPin key for its server changed, the
 * PIN stored for the old server is cleared. invoke builds a fresh instance through create, runs
 * its invokeSuspend at once and returns Unit whatever the body produced.
 */
package app.login;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.media.AdultPin;
import app.media.ChannelStoreKt;
import app.media.Credentials;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialSyncContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;

    public CredentialSyncContinuation(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CredentialSyncContinuation credentialSyncContinuation = (CredentialSyncContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        credentialSyncContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CredentialSyncContinuation credentialSyncContinuation = new CredentialSyncContinuation(continuation);
        credentialSyncContinuation.coroutineScope = obj;
        return credentialSyncContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This snapshot is taken before the refresh so the check below can compare the old server
        // with the new one for the same username.
        Credentials before = runtime.ActivityKt.currentUser();
        try {
            ChannelStoreKt.refresh();
        } catch (Throwable th) {
            // The failure value built here is not kept, so a refresh error is swallowed and
            // execution still reaches the second snapshot and the PIN check.
            ResultKt.createFailure(th);
        }
        Credentials after = runtime.ActivityKt.currentUser();
        // Same user, but the server's key changed during the refresh.
        if (before != null && after != null && Intrinsics.areEqual(after.username, before.username) && !Intrinsics.areEqual(AdultPin.keyFor(after.server), AdultPin.keyFor(before.server))) {
            AdultPin.INSTANCE.getClass();
            AdultPin.clearFor(before.server);
        }
        return Unit.INSTANCE;
    }
}
