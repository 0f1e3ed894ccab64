package util.lists;

/** Shim for the alias util.lists.CollectionsKt: kotlin.collections.CollectionsKt functions. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** collectionSizeOrDefault(iterable, default). */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
