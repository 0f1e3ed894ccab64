package collections;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Shim for the alias collections.CollectionUtils: kotlin.collections functions. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** ArraysKt.filterNotNull(array), which fills an ArrayList. */
    public static <T> ArrayList<T> filterNotNull(T[] array) {
        return ArraysKt.filterNotNullTo(array, new ArrayList<T>());
    }

    /** CollectionsKt.collectionSizeOrDefault. */
    public static <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
