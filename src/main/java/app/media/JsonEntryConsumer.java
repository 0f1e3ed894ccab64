package app.media;

import android.util.JsonReader;

import java.util.HashMap;

/**
 * Reads one object of iptv-org's logos.json for LogoCache.refreshIptvOrgCache (kind 0): the logo
 * url of each channel id ("channel" -> "url", the first one listed wins) goes into logoOf, which
 * CatalogIndexBuilder then reads as its slugById. byName is handed in by the caller but nothing in
 * the tree reads it back, so it is left as given.
 */
public final class JsonEntryConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final HashMap byName;
    public final int kind;
    public final HashMap logoOf;

    public JsonEntryConsumer(HashMap byName, int kind, HashMap logoOf) {
        super(1);
        this.byName = byName;
        this.kind = kind;
        this.logoOf = logoOf;
    }

    @Override
    public final Object invoke(Object value) {
        try {
            JsonReader reader = (JsonReader) value;
            String channel = null;
            String url = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("channel".equals(key)) {
                    channel = LogoCache.readNullableString(reader);
                } else if ("url".equals(key)) {
                    url = LogoCache.readNullableString(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (channel != null && url != null && url.length() > 0) {
                logoOf.putIfAbsent(channel, url);
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reader exceptions without declaring them (as CatalogIndexBuilder does).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
