package collect;

import com.google.common.collect.ImmutableList;

/** Shim for the alias collect.RegularSeq (guava RegularImmutableList): EMPTY is ImmutableList.of(). */
public final class RegularSeq {
    private RegularSeq() {
    }

    /** ImmutableList.of(), the same object as RegularImmutableList.EMPTY. */
    public static final ImmutableList<Object> EMPTY = ImmutableList.of();
}
