/*
 * Wraps one EpgLoader.fetchSchedule call, for a given channel and credentials, as a Kotlin suspend
 * lambda so it can be launched as a coroutine. invoke makes a fresh copy through create and runs
 * its body at once. The body is one plain call whose result is returned as the coroutine's value.
 */
package app.live;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;

public final class ChannelLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Channel channel;
    public final Credentials source;

    public ChannelLoadCoroutine(Channel channel, Credentials credentials, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.channel = channel;
        this.source = credentials;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ChannelLoadCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChannelLoadCoroutine(this.channel, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Runs on whatever dispatcher the launching scope supplies; this class chooses none.
        return EpgLoader.fetchSchedule(this.channel, this.source);
    }
}
