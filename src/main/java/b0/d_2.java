package b0;

import java.util.Map;

/** Shim for the minified name b0.d_2, an R8 outline class: both members are map.put(key, value). */
public final class d_2 {
    private d_2() {
    }

    /** map.put(key, value). */
    public static <K, V> V x(Map<K, V> map, K key, V value) {
        return map.put(key, value);
    }

    /** map.put(key, value). */
    public static <K, V> V y(Map<K, V> map, K key, V value) {
        return map.put(key, value);
    }
}
