package app.media;

/**
 * Immutable holder; extra is boxed and may be null.
 */
public final class TimedValue {
    public final long timestamp;
    public final Long extra;
    public final boolean ready;

    public TimedValue(long timestamp, Long extra, boolean ready) {
        this.timestamp = timestamp;
        this.extra = extra;
        this.ready = ready;
    }
}
