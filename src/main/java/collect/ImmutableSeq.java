package collect;

import com.google.common.collect.ImmutableList;

/** Shim for the alias collect.ImmutableSeq (guava ImmutableList). */
public final class ImmutableSeq {
    private ImmutableSeq() {
    }

    /** ImmutableList.of(element). */
    public static <E> ImmutableList<E> of(E element) {
        return ImmutableList.of(element);
    }
}
