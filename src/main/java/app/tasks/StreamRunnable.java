package app.tasks;

import app.media.StreamType;

import com.ixmerex.tv.ui.servidor.ServidorActivity;

/** Posted by SourcePicker kind 1 from the list fetch; kind 5: shows how many items of the type were read so far. */
public final class StreamRunnable implements Runnable {
    public final ServidorActivity activity;
    public final StreamType type;
    public final int count;
    public final int kind;

    public StreamRunnable(ServidorActivity activity, StreamType type, int count, int kind) {
        this.activity = activity;
        this.type = type;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            this.activity.showLoadProgress(this.type, this.count);
        }
    }
}
