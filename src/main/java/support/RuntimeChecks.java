package support;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Shim for the alias support.RuntimeChecks: Kotlin Intrinsics and Result functions. */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /** Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNull. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** ResultKt.createFailure. */
    public static Object failureOf(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
