/*
 * Coroutine body that checks an account on one server and measures how long the check took. create
 * copies server, user and password into a new instance bound to the given scope, and invoke runs
 * that copy. invokeSuspend calls ChannelStoreKt.loadAccount directly, then returns a Pair of the
 * server and the elapsed milliseconds, or null.
 */
package app.media;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class LoadSeriesJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public final String serverUrl;

    public final String user;

    public final String password;

    public LoadSeriesJob(String serverUrl, String user, String password, Continuation continuation) {
        super(2, continuation);
        this.serverUrl = serverUrl;
        this.user = user;
        this.password = password;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance through create, so this object's own fields are
        // not changed by a run.
        return ((LoadSeriesJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        LoadSeriesJob loadSeriesJob = new LoadSeriesJob(this.serverUrl, this.user, this.password, continuation);
        loadSeriesJob.scope = scope;
        return loadSeriesJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value handed in is a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // The clock starts right before loadAccount, so the elapsed time covers only that call: a
        // start of 1000 and an end of 1350 give 350.
        long startTime = System.currentTimeMillis();
        Object result;
        try {
            result = ChannelStoreKt.loadAccount(this.serverUrl, this.user, this.password);
        } catch (Throwable th) {
            // Any Throwable from loadAccount is kept as a Result failure instead of being thrown
            // out of the coroutine.
            result = ResultKt.createFailure(th);
        }
        // A failed check counts as false; on success returns the server with the elapsed time.
        Pair pair;
        if ((Boolean) (result instanceof Failure ? Boolean.FALSE : result)) {
            pair = new Pair(this.serverUrl, Long.valueOf(System.currentTimeMillis() - startTime));
        } else {
            pair = null;
        }
        return pair;
    }
}
