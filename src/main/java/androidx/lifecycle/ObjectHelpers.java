package androidx.lifecycle;

/**
 * Shim for the alias androidx.lifecycle.ObjectHelpers, another name of R8's outline class v_2 (not
 * an AndroidX class). hashStep is its outline i.
 */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    /** v_2.i: (hash + value.hashCode()) * multiplier, a step of a data class hashCode. */
    public static int hashStep(Object value, int hash, int multiplier) {
        return v_2.i(value, hash, multiplier);
    }
}
