package app.media;

/**
 * Pay-per-view information of a live channel (EventParser.parseEvent): its type (ppv_lutas, ppv_futebol,
 * ppv_outros), code (0 event, 1 Portuguese audio, 2 other), whether it is live or on air now, the start in
 * minutes, the cleaned title and whether it is a youth event.
 */
public final class ChannelExtra {
    public final String type;
    public final int code;
    public final boolean live;
    public final boolean onAir;
    public final long startMin;
    public final String title;
    public final boolean youth;

    public ChannelExtra(String type, int code, boolean live, boolean onAir, long startMin, String title, boolean youth) {
        this.type = type;
        this.code = code;
        this.live = live;
        this.onAir = onAir;
        this.startMin = startMin;
        this.title = title;
        this.youth = youth;
    }
}
