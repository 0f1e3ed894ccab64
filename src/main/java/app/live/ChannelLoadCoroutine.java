package app.live;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;

/**
 * Fetches the schedule for one channel with the given credentials. The result of
 * EpgLoader.fetchSchedule is returned as is.
 */
public final class ChannelLoadCoroutine extends w4.i_2 implements a5.p_2 {
    public final Channel channel;
    public final Credentials source;

    public ChannelLoadCoroutine(Channel channel, Credentials credentials, u4.e_2 continuation) {
        super(continuation);
        this.channel = channel;
        this.source = credentials;
    }

    @Override
    public final Object d(Object scope, Object continuation) {
        // Runs a fresh copy built by e, carrying the same channel and credentials.
        return ((ChannelLoadCoroutine) e(scope, (u4.e_2) continuation)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new ChannelLoadCoroutine(this.channel, this.source, continuation);
    }

    @Override
    public final Object g(Object obj) {
        return EpgLoader.fetchSchedule(this.channel, this.source);
    }
}
