package app.media;

import java.io.File;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity owner;
    public File file;
    public Object result;
    /**
     * Only the sign bit is set on resumption; the lower bits are kept.
     */
    public int label;
    public final MainActivity activity;

    public ResumeContinuation(MainActivity activity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    /** Stores the result and re-enters the suspended call; the sign bit marks the resumption. */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so that resumir can read it through this continuation.
        this.result = result;
        label |= 0x80000000;
        return activity.resumir(null, this);
    }
}
