package app.cache;

import n3.p_2;

/**
 * Define como um dado é transformado em uma chave de cache.
 */
public interface CacheKeyer {

    /**
     * Retorna a chave de cache para [data].
     */
    String key(Object data, p_2 options);
}
