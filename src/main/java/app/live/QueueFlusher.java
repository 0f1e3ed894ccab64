/*
 * Coroutine that, for every channel in an AgendaIndex, calls EpgLoader.getOrCreateContext with the
 * channel id. It does this only when the EPG loader reports LoadState.READY and otherwise does
 * nothing.
 */
package app.live;

import app.media.AgendaIndex;
import app.media.Channel;
import app.media.EpgLoader;
import app.media.LoadState;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class QueueFlusher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AgendaIndex $remote;

    public QueueFlusher(AgendaIndex remoteVal, Continuation continuation) {
        super(2, continuation);
        this.$remote = remoteVal;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh instance is made per call. The result of invokeSuspend is discarded and Unit
        // returned, since the body has no suspending calls.
        QueueFlusher flusher = (QueueFlusher) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        flusher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QueueFlusher(this.$remote, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        EpgLoader epgLoader = EpgLoader.INSTANCE;
        AgendaIndex agendaIndex = this.$remote;
        List items = agendaIndex.items;
        // Adult channels come first, followed by the regular items, in a new combined list;
        // neither source list is changed.
        ArrayList channels = (ArrayList) CollectionsKt.plus(agendaIndex.adultItems, items);
        // State is read once before the loop; if it is not READY, no channel is touched.
        if (EpgLoader.state == LoadState.READY) {
            for (Channel channel : (ArrayList<Channel>) channels) {
                EpgLoader.getOrCreateContext(channel.channelId);
            }
        }
        return Unit.INSTANCE;
    }
}
