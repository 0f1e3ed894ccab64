package helpers;

import android.content.Context;

import app.live.UiHelpers;

import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Shim for the alias helpers.Helpers, under which the files call Kotlin library functions. Each
 * member hands on to the library function named in its comment; dpToPx/dpToPxInt are project
 * helpers and hand on to UiHelpers.
 */
public final class Helpers {
    private Helpers() {
    }

    /** Project: UiHelpers.dpToPxFloat, dp to pixels as a float. */
    public static float dpToPx(Context context, float dp) {
        return UiHelpers.dpToPxFloat(context, dp);
    }

    /** Project: UiHelpers.dp, dp to whole pixels. */
    public static int dpToPxInt(Context context, float dp) {
        return UiHelpers.dp(context, dp);
    }

    /** Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException. */
    public static void throwUninitializedPropertyAccessException(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    /** ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** BuildersKt.launch with its default mask: bit 1 is the default context (start is DEFAULT). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }

    /** CollectionsKt.listOf(element): the one category id that the merge marks as done. */
    public static <T> List<T> parseId(T element) {
        return CollectionsKt.listOf(element);
    }
}
