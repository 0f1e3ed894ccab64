package stubs;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in media for the Xtream stand-in's movies: an MPEG-TS file with one H.264 video track of the given size
 * and length at 25 frames a second (PAT, PMT, then one PES per frame with its PTS, the stream's PCR on each). Each
 * frame is an access unit delimiter, the SPS and PPS of that size and a placeholder IDR slice: what a player's
 * extractor reads (size, frames, duration from the PCRs), with no picture in it.
 */
public final class TsVideo {
    private static final int PMT_PID = 0x1000, VIDEO_PID = 0x100;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int bits, nbits;
    private final int[] counters = new int[0x2000];

    private TsVideo() {
    }

    /** The TS bytes of a width x height video (multiples of 16) lasting seconds. */
    public static byte[] make(int width, int height, int seconds) {
        TsVideo ts = new TsVideo();
        byte[] sps = ts.sps(width / 16 - 1, height / 16 - 1);
        byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        byte[] frame = concat(new byte[] {0, 0, 0, 1, 0x09, (byte) 0xF0, 0, 0, 0, 1}, sps,
                new byte[] {0, 0, 0, 1}, pps, new byte[] {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, (byte) 0xA0});
        for (int i = 0; i < seconds * 25; i++) {
            if (i % 25 == 0) {
                ts.packet(0, null, section(0x00, new byte[] {0, 1, (byte) 0xE0 | PMT_PID >> 8, (byte) PMT_PID}));
                ts.packet(PMT_PID, null, section(0x02, new byte[] {(byte) 0xE0 | VIDEO_PID >> 8, (byte) VIDEO_PID, (byte) 0xF0, 0,
                        0x1B, (byte) 0xE0 | VIDEO_PID >> 8, (byte) VIDEO_PID, (byte) 0xF0, 0}));
            }
            long pts = 90_000L + i * 3600L;
            byte[] pes = concat(new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | (pts >> 29) & 0x0E),
                    (byte) (pts >> 22), (byte) (0x01 | (pts >> 14) & 0xFE), (byte) (pts >> 7), (byte) (0x01 | pts << 1)}, frame);
            ts.packet(VIDEO_PID, pts, pes);
        }
        return ts.out.toByteArray();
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
