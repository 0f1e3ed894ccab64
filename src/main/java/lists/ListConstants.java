package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shim for the alias lists.ListConstants: EMPTY is the Kotlin empty list. */
public final class ListConstants {
    private ListConstants() {
    }

    /** CollectionsKt.emptyList(). */
    public static final List EMPTY = CollectionsKt.emptyList();
}
