package app.live;

import app.media.AgendaIndex;
import app.media.Channel;
import app.media.EpgLoader;
import app.media.LoadState;
import collections.ListUtils;
import continuations.Resumable;
import core.UnitValue;
import coroutines.SuspendBlock;
import functions.Action2;
import scopes.TaskScope;
import support.Helpers;

import java.util.ArrayList;
import java.util.List;

public final class QueueFlusher extends SuspendBlock implements Action2 {
    public final AgendaIndex $remote;

    public QueueFlusher(AgendaIndex remoteVal, Resumable continuation) {
        super(continuation);
        this.$remote = remoteVal;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        QueueFlusher flusher = (QueueFlusher) create((TaskScope) coroutineScope, (Resumable) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        flusher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new QueueFlusher(this.$remote, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Helpers.throwOnFailure(obj);
        EpgLoader epgLoader = EpgLoader.INSTANCE;
        AgendaIndex agendaIndex = this.$remote;
        List items = agendaIndex.items;
        ArrayList channels = ListUtils.plus(agendaIndex.extraItems, items);
        if (EpgLoader.state == LoadState.READY) {
            for (Channel channel : (ArrayList<Channel>) channels) {
                EpgLoader.getOrCreateContext(channel.id);
            }
        }
        return UnitValue.INSTANCE;
    }
}
