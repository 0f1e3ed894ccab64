package util.lists;

/** Shim for the alias util.lists.EmptyList, read only as EmptyList.INSTANCE: the Kotlin empty list. */
public final class EmptyList {
    private EmptyList() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final kotlin.collections.EmptyList INSTANCE = kotlin.collections.EmptyList.INSTANCE;
}
