/*
 * Suspension state for MediaResolver.resolveSource, keeping components, request, data, options,
 * listener and an index across suspensions.
 */
package media;

import n3.p_2;

public final class SourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MediaResolver receiver;

    public e3.c_2 components;

    public n3.k_2 request;

    public Object data;

    public p_2 options;

    public e3.e_2 listener;

    public int index;

    public Object result;

    public int label;

    public final MediaResolver resolver;
    public SourceContinuation(MediaResolver resolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and re-enters resolveSource with null arguments, so the call
        // resumes from these fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveSource(null, null, null, null, null, this);
    }
}
