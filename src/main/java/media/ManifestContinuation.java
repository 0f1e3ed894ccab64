/*
 * Suspension state for MediaResolver.resolveManifest, holding its receiver, source, resume result
 * and label between resumptions.
 */
package media;

public final class ManifestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MediaResolver receiver;

    public SegmentSource source;

    public Object result;
    public int label;

    public final MediaResolver resolver;
    public ManifestContinuation(MediaResolver resolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit, then re-enters resolveManifest with a null argument; the call
        // resumes from this object's fields.
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveManifest(null, this);
    }
}
