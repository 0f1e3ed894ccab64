/*
 * An IOException from fetchJsonStrict that carries the HTTP status and a retryable flag telling
 * callers whether another attempt may succeed.
 */
package app.http;

import java.io.IOException;

public final class ServerException extends IOException {
    public final boolean retryable;

    public final int code;

    public ServerException(int code, String message, boolean retryable) {
        super(message);
        this.code = code;
        this.retryable = retryable;
    }
}
