/*
 * Suspension record for ChannelStoreKt.fetchVod, holding a list field, the last resumed value and
 * a state. invokeSuspend saves the value and calls fetchVod again with this object.
 */
package app.media;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchVodContinuation extends ContinuationImpl {
    public List items;

    public Object result;

    public int state;

    public final ChannelStoreKt repository;

    public FetchVodContinuation(ChannelStoreKt channelStoreKt, Continuation continuation) {
        super(continuation);
        this.repository = channelStoreKt;
    }

    @Override // w4.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets the sign bit while keeping the lower 31 bits of state.
        this.state |= Integer.MIN_VALUE;
        return this.repository.fetchVod(null, null, null, this);
    }
}
