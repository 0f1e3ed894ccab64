/*
 * Suspension state for MediaResolver.resolveStream. The ObjectRef fields hold mutable locals
 * captured by lambdas, so they survive suspension.
 */
package media;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class StreamContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MediaResolver receiver;

    public n3.k_2 request;

    public Object data;

    public Object value;
    public ObjectRef resultRef;
    public ObjectRef outputRef;
    public ObjectRef sourceRef;
    public ObjectRef keyRef;

    public Object result;

    public int label;

    public final MediaResolver resolver;
    public StreamContinuation(MediaResolver resolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and re-enters the static resolveStream with null arguments,
        // resuming from the saved request, data and refs.
        this.label |= Integer.MIN_VALUE;
        return MediaResolver.resolveStream(this.resolver, null, null, null, null, this);
    }
}
