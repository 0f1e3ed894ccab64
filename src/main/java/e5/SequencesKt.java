package e5;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Shim for the alias e5.SequencesKt (kotlin.sequences.SequencesKt under a minified member name). */
public final class SequencesKt {
    private SequencesKt() {
    }

    /** asSequence(Iterator), as e5.j_2.b2. */
    public static <T> Sequence<T> b2(Iterator<? extends T> iterator) {
        return kotlin.sequences.SequencesKt.asSequence(iterator);
    }
}
