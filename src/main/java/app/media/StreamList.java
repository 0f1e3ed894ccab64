package app.media;

import java.util.List;

/**
 * Project class (its definition was missing): the result of ProfileRepository.fetchStreams, one read of
 * get_live_streams: the number of streams the server listed, the channels, the fingerprint of the list and
 * the adult channels.
 */
public final class StreamList {
    public final int count;
    public final List channels;
    public final String fingerprint;
    public final List adult;

    public StreamList(int count, List channels, String fingerprint, List adult) {
        this.count = count;
        this.channels = channels;
        this.fingerprint = fingerprint;
        this.adult = adult;
    }
}
