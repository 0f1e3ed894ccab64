package util.lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Shim for the alias util.lists.ListUtils: kotlin.collections.CollectionsKt. Its one caller
 * (MediaInfoSupplier, kind 9) takes the result as an ArrayList of the two lists' words, which is
 * what CollectionsKt.plus(Collection, Iterable) gives (intersect would give a Set).
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** CollectionsKt.plus(first, second). */
    public static <T> ArrayList<T> intersect(List<? extends T> first, List<? extends T> second) {
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(first, second);
    }
}
