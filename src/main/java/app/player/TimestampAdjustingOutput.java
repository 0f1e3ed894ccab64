/*
 * Wraps a TrackOutput, passing sample data and formats straight through but shifting every sample
 * timestamp. When the source timestamps restart or jump, the new samples are spliced onto the end
 * of what was already output. All tracks that share one LoadStats coordinate through it under its
 * lock. In it, count numbers the splices, firstByteMs holds the current offset, lastByteMs the raw
 * timestamp where the last splice began, and totalMs the largest output timestamp so far, all in
 * microseconds despite the names.
 */
package app.player;

import android.util.Log;

import java.io.IOException;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

public final class TimestampAdjustingOutput implements TrackOutput {

    public final TrackOutput delegate;
    public final int trackType;

    public final LoadStats clock;

    /**
     * Raw timestamp of the previous sample, or C.TIME_UNSET until the first sample.
     */
    public long lastTimeUs;

    /**
     * Number of the splice this track follows, along with offsetUs. Both lag the shared values
     * until this track sees its first sample or its own jump.
     */
    public int generation;

    public long offsetUs;
    public TimestampAdjustingOutput(TrackOutput delegate, int trackType, LoadStats relogio) {
        this.delegate = delegate;
        this.trackType = trackType;
        this.clock = relogio;
        this.lastTimeUs = -9223372036854775807L;
    }

    @Override
    public final void sampleData(ParsableByteArray data, int length, int flags) {
        this.delegate.sampleData(data, length, flags);
    }

    @Override
    public final void sampleData(ParsableByteArray data, int length) {
        sampleData(data, length, 0);
    }

    @Override
    public final void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        TrackOutput output = this.delegate;
        LoadStats clock = this.clock;
        long adjustedUs;
        // Every read and write of the shared LoadStats happens under its lock, because several
        // outputs share it.
        synchronized (clock) {
            long lastUs = this.lastTimeUs;
            if (lastUs == -9223372036854775807L) {
                // A track's first sample joins the current splice, so a track that starts late
                // lines up with the others.
                this.generation = clock.count;
                this.offsetUs = clock.firstByteMs;
            } else {
                boolean jumped;
                long delta = timeUs - lastUs;
                // A step back of more than 1 s or forward of more than 10 s counts as a jump.
                // Example: 3,000,000 µs after 50,000,000 µs is a jump, while 50,033,000 is not.
                if (delta >= -1000000 && delta <= 10000000) {
                    jumped = false;
                } else {
                    jumped = true;
                }
                if (jumped) {
                    // Another track already spliced this discontinuity: reuse its offset.
                    if (clock.count > this.generation && Math.abs(timeUs - clock.lastByteMs) < 10000000) {
                        this.generation = clock.count;
                        this.offsetUs = clock.firstByteMs;
                    } else {
                        // Start a new generation that continues just after the furthest output timestamp.
                        int nextGeneration = clock.count + 1;
                        clock.count = nextGeneration;
                        clock.lastByteMs = timeUs;
                        long totalMs = clock.totalMs;
                        long gap = 20000;
                        // Example: totalMs 60,000,000 and a new raw 1,000,000 give offset
                        // 59,020,000, so the sample is output at 60,020,000, 20 ms past the
                        // furthest output.
                        long newOffset = (totalMs + gap) - timeUs;
                        clock.firstByteMs = newOffset;
                        this.generation = nextGeneration;
                        this.offsetUs = newOffset;
                        int trackType = this.trackType;
                        String trackName = "faixa " + trackType;
                        if (trackType == 1) {
                            trackName = "audio";
                        } else if (trackType == 2) {
                            trackName = "video";
                        }
                        long divisor = 1000;
                        Log.i("IxmeRexLive", "tempo do stream reiniciou (" + trackName + "): " + (lastUs / divisor) + " ms -> " + (timeUs / divisor) + " ms; emendado");
                    }
                }
            }
            this.lastTimeUs = timeUs;
            adjustedUs = timeUs + this.offsetUs;
            // totalMs only grows, so it stays the furthest timestamp output by any sharing track.
            if (adjustedUs > clock.totalMs) {
                clock.totalMs = adjustedUs;
            }
        }
        // The delegate is called after the lock is released.
        output.sampleMetadata(adjustedUs, flags, size, offset, cryptoData);
    }

    @Override
    public final int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        return this.delegate.sampleData(input, length, allowEndOfInput, sampleDataPart);
    }

    @Override
    public final void format(Format format) {
        this.delegate.format(format);
    }

    @Override
    public final int sampleData(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        return sampleData(input, length, allowEndOfInput, 0);
    }
}
