/*
 * Wraps a file stream and counts every byte its reads return. It passes the running total and the
 * expected size to a ProgressReporter, but only after enough bytes have been read since the last
 * report.
 */
package app.media;

import app.catalog.ProgressReporter;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressInputStream extends FilterInputStream {
    /**
     * The expected size comes from the caller; it is passed through to the reporter and never
     * checked against bytesRead.
     */
    public final long totalBytes;

    public long bytesRead;

    /**
     * Total at the last report; it starts at 0, so the first report comes once 262144 bytes have
     * been read.
     */
    public long lastReported;

    public final ProgressReporter listener;

    public ProgressInputStream(FileInputStream fileInputStream, long totalBytes, ProgressReporter progressReporter) {
        super(fileInputStream);
        this.totalBytes = totalBytes;
        this.listener = progressReporter;
    }

    public final void addProgress(int count) {
        // A result of -1 at end of stream and zero-byte reads add nothing.
        if (count <= 0) {
            return;
        }
        long total = this.bytesRead + count;
        this.bytesRead = total;
        ProgressReporter progressReporter = this.listener;
        // Report at most once every 256 KiB.
        if (progressReporter != null && total - this.lastReported >= 262144) {
            // Reads of 100000 bytes report at 300000 and next at 600000, because 500000 minus
            // 300000 is below the step.
            this.lastReported = total;
            progressReporter.reportProgress(total, this.totalBytes);
        }
    }

    @Override
    // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int read = super.read();
        if (read >= 0) {
            addProgress(1);
        }
        return read;
    }

    @Override
    // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] b, int off, int len) throws IOException {
        Intrinsics.checkNotNullParameter(b, "b");
        int read = super.read(b, off, len);
        // FilterInputStream.read(byte[]) calls this method, so array reads of either form are
        // counted here.
        addProgress(read);
        return read;
    }
}
