package z4;

import android.content.Context;
import android.graphics.Shader;

import androidx.media3.common.util.Assertions;

import app.live.UiHelpers;
import app.media.Credentials;
import app.player.SavedPosition;
import app.player.VideoPlayer;

import java.io.Closeable;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.UndispatchedCoroutine;

/**
 * Shim for the minified name z4.a, a class into which R8 merged static functions of several Kotlin
 * and media3 libraries. Each member hands on to the real library function named in its comment
 * (constant arguments that R8 dropped are put back). Members that were the project's own helpers
 * (o0/n0 dp to px, j vignette shader, r0/Y0 resume store, b0 failed host, l0 login back end) hand on to
 * the project function named in their comment. The app prefs field z4.a.e is
 * util.Globals.prefs.
 */
public final class a {
    private a() {
    }

    /** The app's back end: app.login.callNative. */
    public static Object l0(String name, org.json.JSONArray args) {
        return app.login.BackendKt.callNative(name, args);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void M(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Intrinsics.areEqual. */
    public static boolean q(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void L(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNull. */
    public static void J(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Intrinsics.throwUninitializedPropertyAccessException. */
    public static void Q1(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    /** ResultKt.throwOnFailure. */
    public static void P1(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** ResultKt.createFailure. */
    public static Object h0(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** CloseableKt.closeFinally. */
    public static void T(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** ComparisonsKt.compareValues. */
    public static <T extends Comparable<?>> int a0(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    /** LazyKt.lazy(mode, initializer). */
    public static <T> Lazy<T> X0(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /** BuildersKt.launch with its default mask: bit 1 is the default context (start was dropped and is DEFAULT). */
    public static Job W0(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }

    /** CollectionsKt.listOf(vararg). */
    @SafeVarargs
    public static <T> List<T> a1(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** MathKt.roundToInt(float). */
    public static int w1(float value) {
        return MathKt.roundToInt(value);
    }

    /** FilesKt.writeText(file, text, UTF_8). */
    public static void Z1(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** RangesKt.coerceAtLeast(value, 0L). */
    public static long U(long value) {
        return RangesKt.coerceAtLeast(value, 0L);
    }

    /** media3 Assertions.checkState. */
    public static void P(boolean expression) {
        Assertions.checkState(expression);
    }

    /** FilesKt.readText(file, UTF_8). */
    public static String s1(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** MapsKt.mapCapacity. */
    public static int b1(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** RangesKt.coerceIn(int, int, int). */
    public static int W(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    /** SetsKt.setOf(vararg). */
    @SafeVarargs
    public static <T> Set<T> D1(T... elements) {
        return SetsKt.setOf(elements);
    }

    /** JobKt.cancel$default(job, null): job.cancel(null). */
    public static void z(Job job) {
        job.cancel((CancellationException) null);
    }

    /** RangesKt.until(int, int). */
    public static IntRange W1(int from, int to) {
        return RangesKt.until(from, to);
    }

    /** CoroutineScopeKt.isActive. */
    public static boolean M0(CoroutineScope scope) {
        return CoroutineScopeKt.isActive(scope);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> Z0(T element) {
        return CollectionsKt.listOf(element);
    }

    /** CollectionsKt.throwCountOverflow. */
    public static void N1() {
        CollectionsKt.throwCountOverflow();
    }

    /** CollectionsKt.throwIndexOverflow. */
    public static void O1() {
        CollectionsKt.throwIndexOverflow();
    }

    /** RangesKt.coerceIn(value, 0f, 1f). */
    public static float V(float value) {
        return RangesKt.coerceIn(value, 0.0f, 1.0f);
    }

    /** CharsKt.titlecase(char, Locale). */
    public static String R1(char c, Locale locale) {
        return CharsKt.titlecase(c, locale);
    }

    /** CollectionsKt.getIndices(Collection). */
    public static IntRange z0(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    /** FilesKt.writeTextImpl(stream, text, charset) (the body of appendText). */
    public static void a2(OutputStream stream, String text, Charset charset) {
        FilesKt.writeTextImpl(stream, text, charset);
    }

    /** FilesKt.readLines(file, UTF_8). */
    public static List<String> p1(File file) {
        return FilesKt.readLines(file, Charsets.UTF_8);
    }

    /** CharsKt.isWhitespace(char). */
    public static boolean U0(char c) {
        return CharsKt.isWhitespace(c);
    }

    /** media3 Assertions.checkArgument. */
    public static void G(boolean expression) {
        Assertions.checkArgument(expression);
    }

    /** Project: UiHelpers.dp, dp to whole pixels. */
    public static int o0(Context context, float dp) {
        return UiHelpers.dp(context, dp);
    }

    /** Project: UiHelpers.dpToPxFloat, dp to pixels as a float. */
    public static float n0(Context context, float dp) {
        return UiHelpers.dpToPxFloat(context, dp);
    }

    /** Project: UiHelpers.verticalGradient, the panel vignette shader from top to bottom. */
    public static Shader j(int top, int bottom) {
        return UiHelpers.verticalGradient(top, bottom);
    }

    /** Project: SavedPosition.remove, forgets the resume position of key. */
    public static void r0(Credentials credentials, String key) {
        SavedPosition.remove(credentials, key);
    }

    /** Project: SavedPosition.load, the resume position of key, or null. */
    public static SavedPosition Y0(Credentials credentials, String key) {
        return SavedPosition.load(credentials, key);
    }

    /** Project: VideoPlayer.findFailedHost, the host a playback or load error could not reach, or null. */
    public static String b0(Throwable error) {
        return VideoPlayer.findFailedHost(error);
    }

    /** kotlinx CoroutineContextKt.updateUndispatchedCompletion. */
    public static UndispatchedCoroutine<?> X1(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        return CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
    }
}
