/*
 * Groups three maps in one object; the constructor keeps the passed HashMap references without
 * copying them.
 */
package app.media;

import java.util.HashMap;
import java.util.Map;

public final class CacheMaps {
    public final Map titulos;
    public final Map ids;
    public final Map originais;

    public CacheMaps(HashMap titulos, HashMap ids, HashMap originais) {
        this.titulos = titulos;
        this.ids = ids;
        this.originais = originais;
    }
}
