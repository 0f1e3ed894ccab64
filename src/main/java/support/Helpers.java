package support;

import android.content.Context;
import android.graphics.Shader;

import app.live.UiHelpers;

import java.io.Closeable;
import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shim for the alias support.Helpers, under which the files call Kotlin library functions. Each
 * member hands on to the library function named in its comment; dpToPx and verticalGradient are
 * project helpers and hand on to UiHelpers.
 */
public final class Helpers {
    private Helpers() {
    }

    /** Project: UiHelpers.dpToPxFloat, dp to pixels as a float. */
    public static float dpToPx(Context context, float dp) {
        return UiHelpers.dpToPxFloat(context, dp);
    }

    /** Project: UiHelpers.verticalGradient, the vertical sheen shader from top to bottom. */
    public static Shader verticalGradient(int top, int bottom) {
        return UiHelpers.verticalGradient(top, bottom);
    }

    /** Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNull. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** CloseableKt.closeFinally. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** ResultKt.createFailure. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** CollectionsKt.listOf(vararg). */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> listOfSingle(T element) {
        return CollectionsKt.listOf(element);
    }
}
