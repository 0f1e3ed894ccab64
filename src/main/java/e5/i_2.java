package e5;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Shim for the minified name e5.i_2 (kotlin.sequences.SequencesKt, merged). */
public final class i_2 {
    private i_2() {
    }

    /** toList(Sequence). */
    public static <T> List<T> e2(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }

    /** joinToString(sequence, separator, prefix, postfix, limit, truncated, transform); only separator and transform were kept, the mask tells which are defaults. */
    public static <T> String d2(Sequence<? extends T> sequence, CharSequence separator, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return SequencesKt.joinToString(sequence, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
