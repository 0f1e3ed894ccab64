package app.api;

import app.media.Credentials;
import app.media.XtreamApi;

/**
 * Alias under which CatalogCache calls the project's player_api URL builder; it hands on to
 * XtreamApi.buildApiUrl.
 */
public final class ApiUrls {
    private ApiUrls() {
    }

    /** Project: XtreamApi.buildApiUrl. */
    public static String buildCatalogUrl(Credentials c, String action, String extra) {
        return XtreamApi.buildApiUrl(c, action, extra);
    }
}
