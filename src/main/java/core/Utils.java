package core;

import android.content.Context;
import android.graphics.Shader;

import app.live.UiHelpers;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Shim for the alias core.Utils, under which the files call Kotlin and kotlinx library functions.
 * Each member hands on to the library function named in its comment; dp and verticalGradient are
 * project helpers and hand on to UiHelpers.
 */
public final class Utils {
    private Utils() {
    }

    /** Project: UiHelpers.dpToPxFloat, dp to pixels as a float. */
    public static float dp(Context context, float dp) {
        return UiHelpers.dpToPxFloat(context, dp);
    }

    /** Project: UiHelpers.verticalGradient, the vertical sheen shader from top to bottom. */
    public static Shader verticalGradient(float top, float bottom) {
        return UiHelpers.verticalGradient(top, bottom);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** BuildersKt.launch with its default mask: bit 1 is the default context (start is DEFAULT). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }
}
