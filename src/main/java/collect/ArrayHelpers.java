package collect;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;

/** Shim for the alias collect.ArrayHelpers: kotlin.collections.ArraysKt. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /**
     * ArraysKt.filterNotNull(array), which fills an ArrayList. The caller casts the result to
     * ArrayList and reads every element, while the slot array it passes holds null for empty rows.
     */
    public static <T> ArrayList<T> toList(T[] array) {
        return ArraysKt.filterNotNullTo(array, new ArrayList<T>());
    }
}
