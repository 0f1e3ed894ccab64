package e5;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Shim for the minified name e5.j_2 (kotlin.sequences.SequencesKt, merged). */
public final class j_2 {
    private j_2() {
    }

    /** asSequence(Iterator). */
    public static <T> Sequence<T> b2(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }
}
