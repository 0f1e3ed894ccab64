package app.player;

import android.util.Log;

import androidx.lifecycle.v_2;

import f5.n_2;

import java.io.IOException;

import x0.s_2;

import z0.y_2;

public final class StreamLoadErrorPolicy extends v5.i_2 {

    public final VideoPlayer player;
    public StreamLoadErrorPolicy(VideoPlayer videoPlayer) {
        super(6);
        this.player = videoPlayer;
    }

    /**
     * The minimum retry count is the largest int for every data type, so giving up is left to the
     * delays from q.
     */
    @Override
    public final int p(int dataType) {
        return Integer.MAX_VALUE;
    }

    @Override
    public final long q(s_2 info) {
        // info.d must be an IOException; the cast throws otherwise.
        Throwable iOException = (IOException) info.d;
        y_2 httpError = null;
        if (iOException instanceof y_2) {
            httpError = (y_2) iOException;
        }
        int i = info.a;
        String key = null;
        if (httpError != null) {
            key = "HTTP " + httpError.i + " em " + httpError.g.a_2.getHost();
        }
        if (key == null) {
            String simpleName = iOException.getClass().getSimpleName();
            Throwable cause = iOException.getCause();
            String message = cause != null ? cause.getMessage() : null;
            if (message == null) {
                message = iOException.getMessage();
            }
            key = v_2.o(simpleName, ": ", message);
        }
        String key2 = "falha de carga #" + i + ": " + key;
        Log.i("IxmeRexLive", key2);
        f5.h_2 regex = VideoPlayer.REGEX;
        // When b0 yields a value, it is recorded as failedHost and the sentinel is returned
        // instead of a delay.
        key = z4.a.b0((IOException) info.d);
        if (key != null) {
            this.player.failedHost = key;
            return -9223372036854775807L;
        }
        // Proxy authentication failures (407) are retried quickly for a while, anywhere in the cause chain.
        int max = 10;
        Throwable throwable = iOException;
        int depth = 0;
        // At most 10 links of the cause chain are inspected, which also bounds a chain that loops
        // back on itself.
        while (throwable != null) {
            if (depth >= max) {
                break;
            }
            depth += 1;
            y_2 httpStatus;
            if (throwable instanceof y_2) {
                httpStatus = (y_2) throwable;
            } else {
                httpStatus = null;
            }
            if (httpStatus != null && httpStatus.i == 407) {
                // While info.a is at most 24 the wait is 500 ms; after that the sentinel is
                // returned.
                return info.a <= 24 ? 500L : -9223372036854775807L;
            }
            String factor = "(407)";
            String message = throwable.getMessage();
            if (message != null && n_2.g2(message, factor, false)) {
                return info.a <= 24 ? 500L : -9223372036854775807L;
            }
            throwable = throwable.getCause();
        }
        // Any other error returns the sentinel after the sixth and the base class's delay before
        // that.
        if (info.a > 6) {
            return -9223372036854775807L;
        }
        return super.q(info);
    }
}
