package q4;

import kotlin.Result;

/**
 * Static shim for the minified name of kotlin.Result: a(result) is Result.exceptionOrNull, whose
 * real name (exceptionOrNull-impl) cannot be called from Java.
 */
public final class e_2 {
    private e_2() {
    }

    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
