package app.cache;

import coil.request.Options;

/**
 * Define como um dado é transformado em uma chave de cache.
 */
public interface CacheKeyer {

    /**
     * Retorna a chave de cache para [data].
     */
    String key(Object data, Options options);
}
