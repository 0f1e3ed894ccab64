/*
 * Bundles a w_2, kept as request, with a CachedResponse so the two can travel together.
 */
package app.net;

import m.w_2;

public final class ExchangePair {
    public final w_2 request;
    public final CachedResponse response;

    public ExchangePair(w_2 request, CachedResponse cachedResponse) {
        this.request = request;
        this.response = cachedResponse;
    }
}
