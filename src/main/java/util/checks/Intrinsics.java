package util.checks;

import app.media.VodItem;

import java.io.Closeable;
import java.util.List;

import kotlin.io.CloseableKt;

/**
 * Shim for the alias util.checks.Intrinsics: Kotlin Intrinsics and CloseableKt functions. splitWords
 * is not a library function: it hands on to the project's VodItem.splitWords.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** kotlin Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** kotlin Intrinsics.checkNotNullExpressionValue. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin Intrinsics.checkNotNullParameter. */
    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** Project: VodItem.splitWords, the whitespace-separated words of a key. */
    public static List<String> splitWords(String key) {
        return VodItem.splitWords(key);
    }

    /** CloseableKt.closeFinally. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
