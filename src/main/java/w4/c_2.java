package w4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Bridge for the minified name of kotlin.coroutines.jvm.internal.ContinuationImpl. The project's
 * continuations extend this class and override g (invokeSuspend); this class hands the real method
 * on to it.
 */
public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation continuation) {
        super(continuation);
    }

    public abstract Object g(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return g(result);
    }
}
