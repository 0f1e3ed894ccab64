package app.model;

import java.util.List;

/** One page of get_vod_streams / get_series (CatalogCache.fetchStreams): the items, their fingerprint and the raw count. */
public final class StreamPage {
    public final List items;
    public final String fingerprint;
    public final int rawCount;

    public StreamPage(List items, String fingerprint, int rawCount) {
        this.items = items;
        this.fingerprint = fingerprint;
        this.rawCount = rawCount;
    }
}
