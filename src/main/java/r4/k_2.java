package r4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Shim for the minified name r4.k_2, R8's merge of kotlin.collections.CollectionsKt functions.
 * Each member hands on to the CollectionsKt function named in its comment. Where R8 narrowed the
 * return type to ArrayList, the real function always builds an ArrayList, so the cast holds.
 */
public final class k_2 {
    private k_2() {
    }

    /** joinToString(iterable, separator, prefix, postfix, limit = -1, truncated = "...", transform) with its default mask. */
    public static <T> String J2(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** plus(Collection, Iterable). */
    public static <T> ArrayList<T> N2(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return (ArrayList<T>) CollectionsKt.plus(collection, elements);
    }

    /** firstOrNull(List). */
    public static <T> T G2(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** first(List). */
    public static <T> T F2(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** toSet(Iterable). */
    public static <T> Set<T> W2(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** toList(Iterable). */
    public static <T> List<T> T2(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList(Collection). */
    public static <T> ArrayList<T> U2(Collection<? extends T> collection) {
        return (ArrayList<T>) CollectionsKt.toMutableList(collection);
    }

    /** take(Iterable, n). */
    public static <T> List<T> Q2(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** drop(Iterable, n). */
    public static <T> List<T> D2(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.drop(iterable, n);
    }

    /** distinct(Iterable). */
    public static <T> List<T> C2(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** minWithOrNull(Iterable, Comparator). */
    public static <T> T L2(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.minWithOrNull(iterable, comparator);
    }

    /** getOrNull(list, index); R8 put the index first. */
    public static <T> T H2(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** sortedWith(Iterable, Comparator). */
    public static <T> List<T> P2(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** toHashSet(Iterable). */
    public static <T> HashSet<T> S2(Iterable<? extends T> iterable) {
        return CollectionsKt.toHashSet(iterable);
    }

    /** toCollection(Iterable, destination). */
    public static <T, C extends Collection<? super T>> C R2(Iterable<? extends T> iterable, C destination) {
        return CollectionsKt.toCollection(iterable, destination);
    }

    /** averageOfFloat(Iterable of Float), i.e. average(). */
    public static double z2(Iterable<Float> iterable) {
        return CollectionsKt.averageOfFloat(iterable);
    }

    /** chunked(Iterable, size). */
    public static <T> List<List<T>> A2(Iterable<? extends T> iterable, int size) {
        return CollectionsKt.chunked(iterable, size);
    }

    /** listOf(element) + list: the element put in front of the list. */
    public static <T> List<T> M2(T element, Iterable<? extends T> list) {
        return CollectionsKt.plus(CollectionsKt.listOf(element), list);
    }
}
