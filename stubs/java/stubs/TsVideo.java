package stubs;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in media for the Xtream stand-in's movies: an MPEG-TS file with one H.264 video track of the given size
 * and length at 25 frames a second (PAT, PMT, then one PES per frame with its PTS, the stream's PCR on each), and
 * an AAC (ADTS, 32 kHz stereo) audio track for each language given. Each frame is an access unit delimiter, the
 * SPS and PPS of that size and a placeholder IDR slice, each audio frame a header with silence-sized padding: what
 * a player's extractor reads (size, languages, frames, duration from the PCRs), with no picture or sound in it.
 */
public final class TsVideo {
    private static final int PMT_PID = 0x1000, VIDEO_PID = 0x100;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int bits, nbits;
    private final int[] counters = new int[0x2000];

    private TsVideo() {
    }

    /** The TS bytes of a width x height video (multiples of 16) lasting seconds. */
    public static byte[] make(int width, int height, int seconds, String... languages) {
        TsVideo ts = new TsVideo();
        byte[] sps = ts.sps(width / 16 - 1, height / 16 - 1);
        byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        byte[] frame = concat(new byte[] {0, 0, 0, 1, 0x09, (byte) 0xF0, 0, 0, 0, 1}, sps,
                new byte[] {0, 0, 0, 1}, pps, new byte[] {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, (byte) 0xA0});
        for (int i = 0; i < seconds * 25; i++) {
            if (i % 25 == 0) {
                ts.packet(0, null, section(0x00, new byte[] {0, 1, (byte) 0xE0 | PMT_PID >> 8, (byte) PMT_PID}));
                byte[] pmt = {(byte) 0xE0 | VIDEO_PID >> 8, (byte) VIDEO_PID, (byte) 0xF0, 0, 0x1B, (byte) 0xE0 | VIDEO_PID >> 8, (byte) VIDEO_PID, (byte) 0xF0, 0};
                for (int a = 0; a < languages.length; a++) {
                    byte[] lang = languages[a].getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                    pmt = concat(pmt, new byte[] {0x0F, (byte) 0xE0 | VIDEO_PID >> 8, (byte) (VIDEO_PID + 1 + a), (byte) 0xF0, 6, 0x0A, 4, lang[0], lang[1], lang[2], 0});
                }
                ts.packet(PMT_PID, null, section(0x02, pmt));
            }
            long pts = 90_000L + i * 3600L;
            ts.packet(VIDEO_PID, pts, concat(pesHeader(0xE0, pts), frame));
            // Every 4 frames (160 ms), 5 AAC frames of 1024 samples at 32 kHz (32 ms each) for each language.
            for (int a = 0; i % 4 == 0 && a < languages.length; a++) {
                byte[] aac = {(byte) 0xFF, (byte) 0xF1, (byte) 0x54, (byte) 0x80, 0x01, (byte) 0xFF, (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
                ts.packet(VIDEO_PID + 1 + a, null, concat(pesHeader(0xC0, pts), aac, aac, aac, aac, aac));
            }
        }
        return ts.out.toByteArray();
    }

    /** A PES header of stream id with its PTS (90 kHz) and no length. */
    private static byte[] pesHeader(int streamId, long pts) {
        return new byte[] {0, 0, 1, (byte) streamId, 0, 0, (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | (pts >> 29) & 0x0E),
                (byte) (pts >> 22), (byte) (0x01 | (pts >> 14) & 0xFE), (byte) (pts >> 7), (byte) (0x01 | pts << 1)};
    }

    /** One 188-byte packet starting a payload unit; with pcr (90 kHz), an adaptation field holds it; stuffing fills the rest. */
    private void packet(int pid, Long pcr, byte[] payload) {
        int adaptation = 188 - 4 - payload.length;
        out.write(0x47);
        out.write(0x40 | pid >> 8);
        out.write(pid);
        out.write((adaptation > 0 ? 0x30 : 0x10) | counters[pid]++ & 0x0F);
        if (adaptation > 0) {
            out.write(adaptation - 1);
            if (adaptation > 1) out.write(pcr != null ? 0x10 : 0);
            int left = adaptation - 2;
            if (pcr != null) {
                out.write((int) (pcr >> 25));
                out.write((int) (pcr >> 17));
                out.write((int) (pcr >> 9));
                out.write((int) (pcr >> 1));
                out.write((int) ((pcr & 1) << 7 | 0x7E));
                out.write(0);
                left -= 6;
            }
            for (int i = 0; i < left; i++) out.write(0xFF);
        }
        out.write(payload, 0, payload.length);
    }

    /** A PSI section (pointer field first) of table id with id 1, version 0, and body, closed by its CRC-32. */
    private static byte[] section(int tableId, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] head = {0, (byte) tableId, (byte) (0xB0 | length >> 8), (byte) length, 0, 1, (byte) 0xC1, 0, 0};
        byte[] s = concat(head, body);
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < s.length; i++) {
            crc ^= (s[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return concat(s, new byte[] {(byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc});
    }

    /** A Baseline SPS (level 3.1, frame numbers and picture order counted simply) of the given size in macroblocks - 1. */
    private byte[] sps(int widthMbs, int heightMbs) {
        ByteArrayOutputStream nal = new ByteArrayOutputStream();
        nal.write(0x67);
        nal.write(66);
        nal.write(0xC0);
        nal.write(31);
        int[][] fields = {{0}, {0}, {2}, {1}, {-1, 0}, {widthMbs}, {heightMbs}, {-1, 1}, {-1, 1}, {-1, 0}, {-1, 0}, {-1, 1}};
        for (int[] f : fields) {
            if (f[0] < 0) put(nal, f[1], 1);
            else {
                int v = f[0] + 1, len = 32 - Integer.numberOfLeadingZeros(v);
                put(nal, 0, len - 1);
                put(nal, v, len);
            }
        }
        while (nbits != 0) put(nal, 0, 1);
        return nal.toByteArray();
    }

    private void put(ByteArrayOutputStream nal, int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            bits = bits << 1 | value >> i & 1;
            if (++nbits == 8) {
                nal.write(bits);
                bits = 0;
                nbits = 0;
            }
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] p : parts) all.write(p, 0, p.length);
        return all.toByteArray();
    }
}
