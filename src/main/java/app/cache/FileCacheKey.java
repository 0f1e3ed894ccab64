package app.cache;

import java.io.File;

import coil.request.Options;

/**
 * Um [CacheKeyer] que gera chaves de cache para instâncias de [File].
 *
 * @param useTimestamp Se a chave de cache deve incluir o último timestamp de modificação do arquivo.
 */
public final class FileCacheKey implements CacheKeyer {
    public final boolean useTimestamp;

    public FileCacheKey(boolean useTimestamp) {
        this.useTimestamp = useTimestamp;
    }

    @Override
    public final String key(Object data, Options options) {
        File file = (File) data;
        // With timestamps on, editing a file changes its key. For example, "/a.png" last modified
        // at 1000 gives "/a.png:1000".
        return useTimestamp ? file.getPath() + ':' + file.lastModified() : file.getPath();
    }
}
