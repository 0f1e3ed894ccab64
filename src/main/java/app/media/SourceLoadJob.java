/*
 * Coroutine body that parses one XMLTV source with EpgLoader.parseXmltv and logs the outcome.
 * create binds a copy to the scope and invoke runs that copy. invokeSuspend returns the parsed
 * CacheMaps, or null after a failure, logging an info line on success or a warning on failure.
 */
package app.media;

import android.util.Log;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Result;

public final class SourceLoadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    /**
     * The creator supplies this value and it is not read from the clock here, so the logged time
     * includes any wait before the job ran.
     */
    public final long startTime;

    public final String sourceName;

    public SourceLoadJob(String sourceName, long startTime, Continuation continuation) {
        super(2, continuation);
        this.sourceName = sourceName;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SourceLoadJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        SourceLoadJob sourceLoadJob = new SourceLoadJob(this.sourceName, this.startTime, continuation);
        sourceLoadJob.scope = scope;
        return sourceLoadJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object result;
        try {
            // parseXmltv is a direct call, so the parse finishes inside this invokeSuspend.
            result = EpgLoader.parseXmltv(this.sourceName);
        } catch (Throwable th) {
            // Any Throwable becomes a Result failure, so it is logged below and turned into a null
            // return instead of escaping.
            result = ResultKt.createFailure(th);
        }
        boolean failed = result instanceof Failure;
        if (!failed) {
            CacheMaps cacheMaps = (CacheMaps) result;
            // With startTime 5000 and a current time of 5800, the line reads "fonte ok guide: 120
            // canais, 95 com grade, 800 ms".
            Log.i("SampleTvEpg", "fonte ok " + this.sourceName + ": " + cacheMaps.titles.size() + " canais, " + cacheMaps.ids.size() + " com grade, " + (System.currentTimeMillis() - this.startTime) + " ms");
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            // The warning gives the exception's simple class name and message, for example "fonte
            // falhou guide: IOException timed out".
            Log.w("SampleTvEpg", "fonte falhou " + this.sourceName + ": " + error.getClass().getSimpleName() + " " + error.getMessage());
        }
        return failed ? null : result;
    }
}
