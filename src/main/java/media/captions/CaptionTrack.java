/*
 * Caption source with one fixed list active from time zero. a returns 0 for negative times and -1
 * otherwise. c accepts only index 0 and returns 0, and d reports one. b returns the list only for
 * times of zero or more. parseCaptionFormats walks a tagged descriptor and builds one caption
 * format per service listed under tag 134.
 */
package media.captions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u0.m0_2;
import u0.q_2;
import u0.r_2;

import x0.u_2;
import androidx.media3.common.util.Assertions;

public final class CaptionTrack implements k2.d_2 {

    public final List items;

    public CaptionTrack(List list) {
        this.items = list;
    }

    @Override
    public final int a(long timeUs) {
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public final List b(long timeUs) {
        return timeUs >= 0 ? this.items : Collections.emptyList();
    }

    @Override
    public final long c(int i) {
        Assertions.checkArgument(i == 0);
        return 0L;
    }

    @Override
    public final int d() {
        return 1;
    }

    public final List parseCaptionFormats(x0.g_2 descriptor) {
        u_2 data = new u_2((byte[]) descriptor.c);
        List captions = this.items;
        while (data.a() > 0) {
            int tag = data.u();
            int length = data.u();
            int end = data.b + length;
            // descriptor tag 0x86 lists the caption services
            if (tag == 134) {
                // Each tag 134 starts a fresh list, so the last one wins; with no such tag, the
                // stored items are returned.
                captions = new ArrayList();
                // The low five bits of this value give the number of services.
                int count = data.u() & 31;
                for (int i2 = 0; i2 < count; i2++) {
                    String language = data.s(3, com.google.common.base.Charsets.UTF_8);
                    int flags = data.u();
                    // Bit 0x80 selects CEA-708 with the channel in the low six bits; otherwise the
                    // service is CEA-608 channel 1. Example: flags 0xC3 give CEA-708 channel 3.
                    boolean isCea708 = (flags & 128) != 0;
                    int channel = isCea708 ? flags & 63 : 1;
                    String mimeType = isCea708 ? "application/cea-708" : "application/cea-608";
                    byte flagsByte = (byte) data.u();
                    data.H(1);
                    // CEA-708 gets one initialization byte, 1 when bit 0x40 is set and 0
                    // otherwise; CEA-608 gets none.
                    List initializationData = isCea708 ? Collections.singletonList((flagsByte & 64) != 0 ? new byte[]{1} : new byte[]{0}) : null;
                    q_2 builder = new q_2();
                    builder.m = m0_2.l(mimeType);
                    builder.d = language;
                    builder.F = channel;
                    builder.p = initializationData;
                    captions.add(new r_2(builder));
                }
            }
            // end is b plus the declared length, taken before the body is read, and is passed to G
            // after every tag whatever its type.
            data.G(end);
        }
        return captions;
    }
}
