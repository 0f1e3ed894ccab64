package r4;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Shim for the minified name r4.j_2 (kotlin.collections.CollectionsKt, MutableCollections). */
public final class j_2 {
    private j_2() {
    }

    /** CollectionsKt.addAll(destination, elements); R8 put the elements first. */
    public static <T> boolean y2(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }
}
