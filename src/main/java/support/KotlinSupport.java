package support;

import android.content.Context;

import app.live.UiHelpers;
import coroutines.context.LoginScope;

import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Shim for the alias support.KotlinSupport, under which the files call Kotlin and kotlinx library
 * functions. Each member hands on to the library function named in its comment; dp is a project
 * helper and hands on to UiHelpers.dp.
 */
public final class KotlinSupport {
    private KotlinSupport() {
    }

    /** Project: UiHelpers.dp, dp to whole pixels. */
    public static int dp(Context context, float dp) {
        return UiHelpers.dp(context, dp);
    }

    /** Intrinsics.areEqual. */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNull. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** RangesKt.coerceIn(int, int, int). */
    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** CollectionsKt.listOf(vararg). */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** CollectionsKt.throwIndexOverflow. */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    /** BuildersKt.launch with its default mask: bit 1 is the default context (start is DEFAULT). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }

    /** CoroutineScopeKt.cancel(scope, null). */
    public static void cancel(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, (CancellationException) null);
    }

    /** CoroutineScopeKt.MainScope(): its context, in the project's scope class. */
    public static LoginScope mainScope() {
        return new LoginScope(CoroutineScopeKt.MainScope().getCoroutineContext());
    }
}
