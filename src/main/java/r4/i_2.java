package r4;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shim for the minified name r4.i_2 (kotlin.collections.CollectionsKt, MutableCollectionsJVM). */
public final class i_2 {
    private i_2() {
    }

    /** CollectionsKt.sortWith(list, comparator). */
    public static <T> void x2(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
