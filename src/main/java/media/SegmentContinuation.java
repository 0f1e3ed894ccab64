/*
 * Suspension state for SegmentSource.loadSegment, keeping its receiver, request and resume result.
 */
package media;

public final class SegmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public SegmentSource receiver;

    public SegmentRequest request;

    public Object result;
    public int label;

    public final SegmentSource source;
    public SegmentContinuation(SegmentSource source, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and calls loadSegment again with a null request; it resumes from
        // the saved request field.
        this.label |= Integer.MIN_VALUE;
        return this.source.loadSegment(null, this);
    }
}
