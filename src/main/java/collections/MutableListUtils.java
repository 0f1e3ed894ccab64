package collections;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Shim for the alias collections.MutableListUtils: kotlin.collections.CollectionsKt.addAll. */
public final class MutableListUtils {
    private MutableListUtils() {
    }

    /** CollectionsKt.addAll(destination, elements); the elements come first (as in r4.j_2.y2). */
    public static <T> boolean addAll(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }
}
