/*
 * Suspension record for EpgLoader.refreshIfDue, holding the resumed value and a label. On resume
 * it sets the label's sign bit and calls refreshIfDue again, with a null first argument and itself
 * as the continuation.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSourceContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final EpgLoader repository;

    public LoadSourceContinuation(EpgLoader epgLoader, Continuation continuation) {
        super(continuation);
        this.repository = epgLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshIfDue(null, this);
    }
}
