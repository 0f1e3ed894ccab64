/*
 * SaveResult variant that carries a failure message; equality, hashing and the text form all
 * depend on that message alone.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends SaveResult {
    public final String message;

    public ErrorResult(String message) {
        super();
        // A null message throws here under the label "msg", so hashCode can call
        // message.hashCode() without a check.
        Intrinsics.checkNotNullParameter(message, "msg");
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((ErrorResult) obj).message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        // The text takes the form Erro(msg=timeout).
        return (new StringBuilder("Erro(msg=")).append(this.message).append(")").toString();
    }
}
