/*
 * Suspension record for ChannelStoreKt.fetchEpisodes, with public fields that call can read and
 * write. On resume, invokeSuspend stores the incoming value in result and calls
 * owner.fetchEpisodes again, passing this object as the continuation.
 */
package app.media;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchEpisodesContinuation extends ContinuationImpl {
    public String category;

    public List items;

    public Object result;

    public String seriesId;

    public ChannelStoreKt repository;

    public int state;

    public String title;

    public final ChannelStoreKt owner;

    public FetchEpisodesContinuation(ChannelStoreKt channelStoreKt, Continuation continuation) {
        super(continuation);
        this.owner = channelStoreKt;
    }

    @Override // w4.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit, so a state of 2 becomes
        // -2147483646 and its low 31 bits are kept.
        this.state |= Integer.MIN_VALUE;
        // All four data arguments are null here; the only non-null argument is this continuation.
        return this.owner.fetchEpisodes(null, null, null, null, this);
    }
}
