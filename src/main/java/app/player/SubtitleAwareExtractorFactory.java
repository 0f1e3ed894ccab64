/*
 * Builds extractors by asking a DefaultExtractorsFactory for its set and wrapping each one in a
 * SplicingExtractor, keeping the delegate's order and count. Configuration calls go to that
 * delegate while holding its monitor and return this factory, not the delegate.
 */
package app.player;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import kotlin.jvm.internal.Intrinsics;

public final class SubtitleAwareExtractorFactory implements ExtractorsFactory {
    /**
     * Single delegate owned by this factory; settings made through the setters stay on it for
     * every later createExtractors call.
     */
    public final DefaultExtractorsFactory delegate = new DefaultExtractorsFactory();

    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean constantBitrateSeekingEnabled) {
        // The delegate doubles as the lock for both setters, so two configuration calls never run
        // inside it at once.
        synchronized (delegate) {
            delegate.experimentalSetTextTrackTranscodingEnabled(constantBitrateSeekingEnabled);
        }
        // Returning this wrapper keeps chained calls on the wrapping factory.
        return this;
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        Intrinsics.checkNotNullParameter(subtitleParserFactory, "subtitleParserFactory");
        synchronized (delegate) {
            delegate.setSubtitleParserFactory(subtitleParserFactory);
        }
        return this;
    }

    @Override
    public final Extractor[] createExtractors() {
        // The interface's one abstract method; the player asks with the URI and headers below.
        return createExtractors(Uri.EMPTY, Collections.emptyMap());
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        // The delegate decides which extractors exist and in what order; the loop below keeps that
        // order.
        Extractor[] raw = delegate.createExtractors(uri, responseHeaders);
        // Sized to raw.length because each extractor gets exactly one wrapper.
        Collection wrapped = new ArrayList(raw.length);
        // Wrap every default extractor
        for (Extractor extractor : raw) {
            Intrinsics.checkNotNull(extractor);
            wrapped.add(new SplicingExtractor(extractor));
        }
        // A new array of the same length; an empty default set gives an empty array.
        return (Extractor[]) wrapped.toArray(new Extractor[0]);
    }
}
