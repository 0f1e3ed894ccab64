package util;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Shim for the alias util.Intrinsics, under which the files call Kotlin and kotlinx library
 * functions. Each member hands on to the library function named in its comment. The app prefs
 * that were read as util.Intrinsics.prefs are util.Globals.prefs.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** kotlin Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** kotlin Intrinsics.throwUninitializedPropertyAccessException. */
    public static void throwUninitializedPropertyAccessException(String property) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    /** ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** RangesKt.coerceIn(int, int, int). */
    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** IntrinsicsKt.intercepted(continuation). */
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /** continuation.invokeOnCancellation(handler). */
    public static void invokeOnCancellation(CancellableContinuation<?> continuation, Function1<? super Throwable, Unit> handler) {
        continuation.invokeOnCancellation(handler);
    }
}
