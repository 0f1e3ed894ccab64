package r4;

import java.util.Map;

/**
 * The name LogoCache reads its empty maps under: kotlin.collections.EmptyMap, which is not
 * public, handed on through MapsKt.emptyMap() (the same object).
 */
public final class EmptyMap {
    public static final Map INSTANCE = kotlin.collections.MapsKt.emptyMap();

    private EmptyMap() {
    }
}
