package androidx.lifecycle;

/** Shim for the alias androidx.lifecycle.ObjectHelpers (Slot.hashCode): the R8 outline of v_2. */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    /** (hash + value.hashCode()) * multiplier. */
    public static int hashStep(Object value, int hash, int multiplier) {
        return v_2.i(value, hash, multiplier);
    }
}
