package androidx.lifecycle;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Shim for the minified name androidx.lifecycle.v_2. This is not an AndroidX class: it is R8's
 * outline class, where R8 put bits of code shared by many methods. Each member does what its outline
 * does. The outline c(ViewSizeSource) (coil's ViewSizeResolver size) is not here: it needs the coil
 * copy in app/display, which stays out of the build.
 */
public final class v_2 {
    private v_2() {
    }

    /** (hash + value.hashCode()) * multiplier, a step of a data class hashCode. */
    public static int i(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** text.toLowerCase(locale), with the Kotlin null checks on Locale.ROOT and on the result. */
    public static String q(Locale root, String rootName, String text, Locale locale, String expression) {
        Intrinsics.checkNotNullExpressionValue(root, rootName);
        String lower = text.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lower, expression);
        return lower;
    }

    /** builder.append(value).append(end).toString(), the end of a data class toString. */
    public static String p(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** first + separator + second. */
    public static String o(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** first + second + third. */
    public static String A(Object first, Object second, Object third) {
        return "" + first + second + third;
    }

    /** first + second. */
    public static String n(Object first, Object second) {
        return "" + first + second;
    }

    /** first + second. */
    public static String z(Object first, Object second) {
        return "" + first + second;
    }

    /** The null check (value.getClass()) that R8 puts before a throw. */
    public static void C(Object value) {
        Objects.requireNonNull(value);
    }

    /** ServiceLoader.load(CoroutineExceptionHandler, its class loader).iterator(). */
    public static Iterator<CoroutineExceptionHandler> s() {
        return ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator();
    }
}
