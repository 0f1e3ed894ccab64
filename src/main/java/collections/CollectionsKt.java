package collections;

import java.util.List;

/** Shim for the alias collections.CollectionsKt: kotlin.collections.CollectionsKt.getOrNull. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** getOrNull(list, index); the index comes first. */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }
}
