/*
 * Suspension state for MediaResolver.resolvePlaylist, whose fields keep its arguments and loop
 * index while it is suspended.
 */
package media;

import h3.o_2;

import n3.p_2;

public final class PlaylistContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MediaResolver receiver;
    public o_2 source;
    public e3.c_2 components;
    public n3.k_2 request;
    public Object data;
    public p_2 options;
    public e3.e_2 listener;
    public int index;

    public Object result;
    public int label;

    public final MediaResolver resolver;
    public PlaylistContinuation(MediaResolver resolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit and re-enters the static resolvePlaylist with null arguments, so
        // the resumed call restores its state from this continuation.
        this.label |= Integer.MIN_VALUE;
        return MediaResolver.resolvePlaylist(this.resolver, null, null, null, null, null, null, this);
    }
}
