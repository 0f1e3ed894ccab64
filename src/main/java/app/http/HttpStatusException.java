/*
 * An IOException that keeps the rejected HTTP status in code. The GET helpers throw it when a
 * status is not accepted.
 */
package app.http;

import java.io.IOException;

public final class HttpStatusException extends IOException {

    public final int code;

    public HttpStatusException(int code, String message) {
        super(message);
        this.code = code;
    }
}
