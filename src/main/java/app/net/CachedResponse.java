/*
 * Holds the metadata of a cached HTTP response: the time the request was sent, the time the
 * response was received, a body flag and the headers. Cache control and content type are exposed
 * as lazies that read those headers on first access. One constructor copies the values from a live
 * d0_2 response. The other reads them back from a b0_2 source in the order writeTo writes them to
 * an a0_2 sink. That order is the sent time, the received time, a 1 or 0 body flag, the header
 * count, then one "name: value" entry per header. Changing either side means changing both.
 */
package app.net;

import android.graphics.Bitmap;


import app.catalog.k1_2;

import java.util.ArrayList;

import app.protocol.d0_2;
import app.protocol.r_2;

import z5.a0_2;
import z5.b0_2;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CachedResponse {
    public final kotlin.Lazy cacheControl;
    public final kotlin.Lazy contentType;
    public final boolean hasBody;
    public final r_2 headers;
    public final long receivedResponseMillis;
    public final long sentRequestMillis;

    public CachedResponse(b0_2 source) {
        // NONE skips synchronization, so the lazies must not be first read from several threads at
        // once.
        kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.NONE;
        this.cacheControl = LazyKt.lazy(mode, new LazyHeaderValue(this, 0));
        this.contentType = LazyKt.lazy(mode, new LazyHeaderValue(this, 1));
        // Each numeric field is parsed with parseLong or parseInt, so malformed input throws
        // NumberFormatException. The order must match writeTo.
        this.sentRequestMillis = Long.parseLong(source.k(Long.MAX_VALUE));
        this.receivedResponseMillis = Long.parseLong(source.k(Long.MAX_VALUE));
        // Any count above zero means a body. For example, "1" gives true and "0" gives false.
        this.hasBody = Integer.parseInt(source.k(Long.MAX_VALUE)) > 0;
        // The number of header entries that follow, which sets how many iterations the loop runs.
        int parseInt = Integer.parseInt(source.k(Long.MAX_VALUE));
        ArrayList arrayList = new ArrayList(20);
        for (int i = 0; i < parseInt; i++) {
            String line = source.k(Long.MAX_VALUE);
            Bitmap.Config[] configs = s3.f_2.a_2;
            int colon = StringsKt.indexOf(line, ':', 0, false);
            // An entry with no colon aborts the whole read with IllegalArgumentException.
            if (colon == -1) {
                throw new IllegalArgumentException("Unexpected header: ".concat(line).toString());
            }
            String substring = line.substring(0, colon);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            // Only the first colon splits the entry, and both sides are trimmed. For example,
            // "Content-Type : text/html" gives "Content-Type" and "text/html". A value that itself
            // contains colons keeps them.
            String name = StringsKt.trim(substring).toString();
            String substring2 = line.substring(colon + 1);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            Intrinsics.checkNotNullParameter(name, "name");
            k1_2.d(name);
            // Names and values are stored interleaved as name0, value0, name1, and so on, which is
            // the flat array passed to r_2.
            arrayList.add(name);
            arrayList.add(StringsKt.trim(substring2).toString());
        }
        this.headers = new r_2((String[]) arrayList.toArray(new String[0]));
    }

    public final void writeTo(a0_2 sink) {
        sink.x(this.sentRequestMillis);
        sink.B(10);
        sink.x(this.receivedResponseMillis);
        sink.B(10);
        sink.x(this.hasBody ? 1L : 0L);
        sink.B(10);
        r_2 headers = this.headers;
        // This count is the number the reading constructor parses to know how many header entries
        // follow.
        sink.x(headers.size());
        sink.B(10);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            sink.v(headers.b(i));
            sink.v(": ");
            sink.v(headers.e(i));
            sink.B(10);
        }
    }

    public CachedResponse(d0_2 response) {
        kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.NONE;
        // Kinds 2 and 3 compute the same things as kinds 0 and 1.
        this.cacheControl = LazyKt.lazy(mode, new LazyHeaderValue(this, 2));
        this.contentType = LazyKt.lazy(mode, new LazyHeaderValue(this, 3));
        this.sentRequestMillis = response.o;
        this.receivedResponseMillis = response.p;
        this.hasBody = response.i != null;
        this.headers = response.j;
    }
}
