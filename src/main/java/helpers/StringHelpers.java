package helpers;

/**
 * Shim for the alias helpers.StringHelpers: R8 string outlines (the same as androidx.lifecycle.v_2
 * A and o), here written as the Java string concatenation they are.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** first + second + third. */
    public static String concat(Object first, Object second, Object third) {
        return "" + first + second + third;
    }

    /** first + separator + second. */
    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }
}
