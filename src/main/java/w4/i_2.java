package w4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Bridge for the minified name of kotlin.coroutines.jvm.internal.SuspendLambda. The project's
 * suspend lambdas extend this class and override e (create) and g (invokeSuspend); this class hands
 * the real methods on to them. Their invoke is kotlin.jvm.functions.Function2.invoke.
 */
public abstract class i_2 extends SuspendLambda {
    public i_2(Continuation continuation) {
        super(2, continuation);
    }

    public abstract Continuation e(Object value, Continuation continuation);

    public abstract Object g(Object result);

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return e(value, continuation);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return g(result);
    }
}
