/*
 * Load error policy for live streams that decides, for each failed load, whether and when to
 * retry. Each failure is first logged with its HTTP status and host, or with its exception class
 * and message. A host match from VideoPlayer then records that host on the player and ends
 * retrying. Proxy-auth (407) failures retry every 500 ms, and other failures use the default
 * delays through the sixth error. Returning C.TIME_UNSET makes the error final.
 */
package app.player;

import android.util.Log;



import java.io.IOException;

import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import kotlin.text.StringsKt;

public final class StreamLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {

    /**
     * Gets failedHost when a load cannot connect, the same field that onPlayerError fills for live
     * playback.
     */
    public final VideoPlayer player;
    public StreamLoadErrorPolicy(VideoPlayer videoPlayer) {
        super(6);
        this.player = videoPlayer;
    }

    /**
     * The minimum retry count is the largest int for every data type, so giving up is left to the
     * delays from getRetryDelayMsFor.
     */
    @Override
    public final int getMinimumLoadableRetryCount(int dataType) {
        return Integer.MAX_VALUE;
    }

    @Override
    public final long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo info) {
        // info.exception is an IOException.
        Throwable iOException = (IOException) info.exception;
        HttpDataSource.InvalidResponseCodeException httpError = null;
        if (iOException instanceof HttpDataSource.InvalidResponseCodeException) {
            httpError = (HttpDataSource.InvalidResponseCodeException) iOException;
        }
        int i = info.errorCount;
        String key = null;
        if (httpError != null) {
            // Example log key: "HTTP 404 em" plus the host of the failing URI. Non-HTTP errors use
            // the class name plus the cause's message, falling back to the exception's own
            // message.
            key = "HTTP " + httpError.responseCode + " em " + httpError.dataSpec.uri.getHost();
        }
        if (key == null) {
            String simpleName = iOException.getClass().getSimpleName();
            Throwable cause = iOException.getCause();
            String message = cause != null ? cause.getMessage() : null;
            if (message == null) {
                message = iOException.getMessage();
            }
            key = simpleName + ": " + message;
        }
        String key2 = "falha de carga #" + i + ": " + key;
        Log.i("IxmeRexLive", key2);
        kotlin.text.Regex regex = VideoPlayer.connectFailurePattern;
        // This check runs before the 407 scan, so a matched host stops retrying even when a 407 is
        // also in the chain.
        key = VideoPlayer.findFailedHost((IOException) info.exception);
        if (key != null) {
            this.player.failedHost = key;
            return -9223372036854775807L;
        }
        // Proxy authentication failures (407) are retried quickly for a while, anywhere in the cause chain.
        int max = 10;
        Throwable throwable = iOException;
        // The walk stops after ten throwables, which bounds very long cause chains.
        int depth = 0;
        while (throwable != null) {
            if (depth >= max) {
                break;
            }
            depth += 1;
            HttpDataSource.InvalidResponseCodeException httpStatus;
            if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                httpStatus = (HttpDataSource.InvalidResponseCodeException) throwable;
            } else {
                httpStatus = null;
            }
            if (httpStatus != null && httpStatus.responseCode == 407) {
                // While info.errorCount is at most 24 the wait is 500 ms; after that the sentinel is
                // returned.
                return info.errorCount <= 24 ? 500L : -9223372036854775807L;
            }
            String factor = "(407)";
            String message = throwable.getMessage();
            if (message != null && StringsKt.contains(message, factor, false)) {
                return info.errorCount <= 24 ? 500L : -9223372036854775807L;
            }
            throwable = throwable.getCause();
        }
        // Any other error gives up after its sixth failure; until then the default policy picks
        // the delay.
        if (info.errorCount > 6) {
            return -9223372036854775807L;
        }
        return super.getRetryDelayMsFor(info);
    }
}
