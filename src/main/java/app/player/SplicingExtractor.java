/*
 * Wraps a media3 Extractor so that each track the wrapped extractor opens writes through a
 * TimestampAdjustingOutput bound to one shared LoadStats. init hands the wrapped extractor an
 * anonymous output that creates the player's real track, wraps it and records the wrapper in
 * outputs, while endTracks and seekMap pass straight through. seek clears the shared counters and
 * each recorded wrapper's last timestamp before the wrapped extractor seeks; every other call is
 * handed on unchanged.
 */
package app.player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

/**
 * The extractor wrapper of SubtitleAwareExtractorFactory: hands every call on to the wrapped extractor, and gives
 * it track outputs wrapped in TimestampAdjustingOutput that share one LoadStats, so that a reset of the stream's
 * clock is spliced onto the time already played. A seek starts the splicing afresh.
 */
public final class SplicingExtractor implements Extractor {
    public final Extractor delegate;
    /**
     * The single LoadStats given to every wrapped track; seek clears its four fields while holding
     * its monitor.
     */
    public LoadStats clock = new LoadStats();
    /**
     * Every wrapper created through init, kept so that seek can clear each one's lastTimeUs.
     */
    public final List<TimestampAdjustingOutput> outputs = new ArrayList<>();

    public SplicingExtractor(Extractor delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                // The player's own track output is created first and then wrapped, and the wrapper
                // is what the wrapped extractor receives and writes its samples to.
                TimestampAdjustingOutput wrapped = new TimestampAdjustingOutput(output.track(id, type), type, clock);
                outputs.add(wrapped);
                return wrapped;
            }

            @Override
            public void endTracks() {
                output.endTracks();
            }

            @Override
            public void seekMap(SeekMap seekMap) {
                output.seekMap(seekMap);
            }
        });
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        synchronized (clock) {
            clock.count = 0;
            clock.firstByteMs = 0L;
            clock.lastByteMs = 0L;
            clock.totalMs = 0L;
            for (TimestampAdjustingOutput output : outputs) {
                // Set to media3's C.TIME_UNSET value (Long.MIN_VALUE + 1).
                output.lastTimeUs = -9223372036854775807L;
            }
        }
        // The reset happens before the wrapped extractor seeks, so every sample it reads
        // afterwards meets cleared state.
        delegate.seek(position, timeUs);
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return delegate.getUnderlyingImplementation();
    }
}
