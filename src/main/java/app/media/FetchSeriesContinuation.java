/*
 * Suspension record for ChannelStoreKt.fetchSeries, with public fields that call can use,
 * including an ItemStatus category. invokeSuspend stores the resumed value and calls fetchSeries
 * again with this object.
 */
package app.media;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchSeriesContinuation extends ContinuationImpl {
    public ItemStatus category;

    public List items;

    public Object result;

    public String seriesId;

    public ChannelStoreKt repository;

    public int state;

    public String title;

    public final ChannelStoreKt owner;

    public FetchSeriesContinuation(ChannelStoreKt channelStoreKt, Continuation continuation) {
        super(continuation);
        this.owner = channelStoreKt;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of state and leaves the lower bits unchanged; for example, 1
        // becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        // The data arguments are passed as null, and this object is the continuation.
        return this.owner.fetchSeries(null, null, null, null, this);
    }
}
