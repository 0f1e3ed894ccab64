package app.media;

import org.json.JSONArray;
import org.json.JSONObject;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.http.HttpUtil;

/**
 * The subtitle service's search (the host DownloadSubtitleCoroutine downloads from): GET
 * https://vod-api.example&lt;path&gt;?&lt;query&gt;, 20 s, whose answer is {"resultados":[{"file_id","nome"}]}.
 * Returns the results as Options in the service's order, or an empty list on any failure.
 */
public final class SearchApi {
    public static final String BASE_URL = "https://vod-api.example";

    private SearchApi() {
    }

    public static List<Option> search(String query, String path) {
        try {
            Object response = HttpUtil.fetchParsed(20000L, BASE_URL + path + "?" + query,
                    "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            JSONArray items = response instanceof JSONObject ? ((JSONObject) response).optJSONArray("resultados") : null;
            if (items == null) {
                return Collections.emptyList();
            }
            List<Option> options = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && item.optString("file_id").length() > 0) {
                    options.add(new Option(item.optString("file_id"), item.optString("nome")));
                }
            }
            return options;
        } catch (Exception e) {
            Log.i("CatalogVod", "legenda: busca falhou " + e.getClass().getSimpleName() + " " + e.getMessage());
            return Collections.emptyList();
        }
    }
}
