package collect;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shim for the alias collect.EmptyItems, read only as EmptyItems.INSTANCE: the Kotlin empty list. */
public final class EmptyItems {
    private EmptyItems() {
    }

    /** CollectionsKt.emptyList(). */
    public static final List INSTANCE = CollectionsKt.emptyList();
}
