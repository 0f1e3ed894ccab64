package api;

import app.media.Credentials;
import app.media.XtreamApi;

/**
 * Alias under which FetchTask calls the project's player_api URL builder; it hands on to
 * XtreamApi.buildApiUrl.
 */
public final class ApiUrls {
    private ApiUrls() {
    }

    /** Project: XtreamApi.buildApiUrl. */
    public static String buildApiUrl(Credentials c, String action, String extra) {
        return XtreamApi.buildApiUrl(c, action, extra);
    }
}
