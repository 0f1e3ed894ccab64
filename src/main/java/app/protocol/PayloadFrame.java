/*
 * Immutable record of one protocol frame: header, kind code, length and payload bytes, kept
 * exactly as passed.
 */
package app.protocol;

public final class PayloadFrame {
    public static final int NONE = 0;
    public final PayloadHeader header;

    public final int kind;
    public final int length;
    public final byte[] payload;

    /**
     * Parameter order is length, kind, header, payload, unlike field order.
     */
    public PayloadFrame(int length, int kind, PayloadHeader payloadHeader, byte[] payload) {
        this.header = payloadHeader;
        this.kind = kind;
        this.payload = payload;
        this.length = length;
    }
}
