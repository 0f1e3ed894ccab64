package app.media;

/**
 * Immutable holder; extra is boxed and may be null.
 */
public final class TimedValue {
    public final long timestamp;
    public final Long extra;
    public final boolean ready;
    // The names EventParser reads: the start (minutes), the end when known, and the weekday mismatch.
    public final long timeUntil;
    public final Long isLive;
    public final boolean dayMismatch;

    public TimedValue(long timestamp, Long extra, boolean ready) {
        this.timestamp = timestamp;
        this.extra = extra;
        this.ready = ready;
        this.timeUntil = timestamp;
        this.isLive = extra;
        this.dayMismatch = ready;
    }
}
