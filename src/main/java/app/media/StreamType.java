package app.media;

/** Tipos de conteúdo e as ações da API usadas para buscá-los. */
public enum StreamType {
    CANAIS("get_live_streams", "get_live_categories", "stream_id"),
    FILMES("get_vod_streams", "get_vod_categories", "stream_id"),
    /**
     * SERIES keys its items by series_id, while the other two types use stream_id.
     */
    SERIES("get_series", "get_series_categories", "series_id");

    public final String categoryAction;

    public final String idField;

    public final String listAction;

    /**
     * Arguments go in as list action, category action, then id field, which differs from the field
     * declaration order.
     */
    StreamType(String str, String str2, String str3) {
        this.listAction = str;
        this.categoryAction = str2;
        this.idField = str3;
    }
}
