/*
 * Cuts a string down to its first character, or leaves "" as it is, through the shared INSTANCE. A
 * null argument fails the not-null check and throws instead of returning.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Single shared instance mapping a String through StringsKt.take(s, 1).
 */
public final class IdentityFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * The 1 passed to the constructor is the function's arity, handed to Lambda.
     */
    public static final IdentityFunction INSTANCE = new IdentityFunction(1);

    public IdentityFunction(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        String s = (String) obj;
        Intrinsics.checkNotNullParameter(s, "it");
        return StringsKt.take(s, 1);
    }
}
