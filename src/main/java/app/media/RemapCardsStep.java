/*
 * Continuation state for SourceCache.load: it holds values saved across suspension and, on resume,
 * stores the result, sets the high bit of label and calls load again with itself.
 */
package app.media;

/**
 * Continuação de {@link SourceCache#load}.
 */
public final class RemapCardsStep extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SourceCache savedCache;
    public String savedKey;
    public Object result;
    public int label;
    public final SourceCache owner;

    public RemapCardsStep(SourceCache owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.load(this);
    }
}
