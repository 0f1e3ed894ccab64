package r4;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * Shim for the minified name r4.h_2, R8's merge of kotlin.collections functions (CollectionsKt,
 * MapsKt, SetsKt, ArraysKt). Each member hands on to the function named in its comment.
 */
public final class h_2 {
    private h_2() {
    }

    /** CollectionsKt.collectionSizeOrDefault. */
    public static <T> int c2(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** MapsKt.mapOf(vararg pairs). */
    @SafeVarargs
    public static <K, V> Map<K, V> n2(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** MapsKt.getValue(map, key). */
    public static <K, V> V m2(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** CollectionsKt.listOfNotNull(vararg). */
    @SafeVarargs
    public static <T> List<T> l2(T... elements) {
        return CollectionsKt.listOfNotNull(elements);
    }

    /** SetsKt.plus(Set, Iterable). */
    public static <T> Set<T> p2(Set<? extends T> set, Iterable<? extends T> elements) {
        return SetsKt.plus(set, elements);
    }

    /** ArraysKt.toList(array). */
    public static <T> List<T> s2(T[] array) {
        return ArraysKt.toList(array);
    }
}
