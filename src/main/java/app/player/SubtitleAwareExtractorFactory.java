package app.player;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import k2.k_2;

import p1.o_2;
import p1.q_2;
import p1.t_2;

/**
 * Returns the delegate's extractors, each wrapped in s1.a.
 */
public final class SubtitleAwareExtractorFactory implements t_2 {
    public final o_2 delegate = new o_2();

    @Override
    public final t_2 b(boolean constantBitrateSeekingEnabled) {
        // Setters change the delegate only while holding its lock.
        synchronized (delegate) {
            delegate.b = constantBitrateSeekingEnabled;
        }
        return this;
    }

    @Override
    public final t_2 a(k_2 subtitleParserFactory) {
        z4.a.M(subtitleParserFactory, "subtitleParserFactory");
        synchronized (delegate) {
            delegate.c = subtitleParserFactory;
        }
        return this;
    }

    @Override
    public final q_2[] c(Uri uri, Map responseHeaders) {
        z4.a.M(uri, "uri");
        z4.a.M(responseHeaders, "responseHeaders");
        // The output keeps the delegate's order and length; an empty result stays empty.
        q_2[] raw = delegate.c(uri, responseHeaders);
        Collection wrapped = new ArrayList(raw.length);
        // Wrap every default extractor
        for (q_2 extractor : raw) {
            z4.a.J(extractor);
            wrapped.add(new s1.a(extractor));
        }
        return (q_2[]) wrapped.toArray(new q_2[0]);
    }
}
