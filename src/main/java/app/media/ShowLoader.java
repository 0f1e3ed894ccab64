package app.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpUtil;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ShowLoader {
    /**
     * Maps each negative show id to its full URL; fetchShows only adds or overwrites entries.
     */
    public static final ConcurrentHashMap urlCache = new ConcurrentHashMap();

    public static final ListResult buildShowList(String str, List show, long j, String str2) {
        // Logs the show count, host, label and milliseconds elapsed since j.
        Log.i("IxmeRexShows", "especiais: " + show.size() + " shows em " + str + " (" + str2 + ", " + (System.currentTimeMillis() - j) + " ms)");
        return new ListResult(str, show);
    }

    /**
     * The form CatalogLoadJob calls: probes the active account's server host on port 8765
     * (HostProbe), reads its shows (fetchShows(host)) and gives them as a ListResult
     * (buildShowList), or NoResult when the host is unknown, closed or not a shows server.
     */
    public static final ResultBase fetchShows() {
        long start = System.currentTimeMillis();
        Credentials c = runtime.ActivityKt.currentUser();
        String host = c == null ? "" : HttpUtil.extractHost(c.server);
        if (host.isEmpty() || new HostProbe(host, null).invoke(null, null) == null) {
            return NoResult.INSTANCE;
        }
        List shows = fetchShows(host);
        return shows == null ? NoResult.INSTANCE : buildShowList(host, shows, start, "servidor");
    }

    /**
     * Returns null when the server doesn't report itself as "ixmerex-shows", and r4.m_2.e when
     * "shows" is absent.
     */
    public static final List fetchShows(String baseHost) {
        Object list;
        try {
            String base = "http://" + baseHost + ":8765";
            JSONObject root = HttpUtil.fetchJsonWithTimeout(base + "/ixmerex-shows.json", 3000L);
            if (!Intrinsics.areEqual(root.optString("servidor"), "ixmerex-shows")) {
                return null;
            }
            JSONArray optJSONArray = root.optJSONArray("shows");
            if (optJSONArray == null) {
                return kotlin.collections.EmptyList.INSTANCE;
            }
            ArrayList shows = new ArrayList(optJSONArray.length());
            list = shows;
            int count = optJSONArray.length();
            int index = 0;
            while (index < count) {
                JSONObject obj = optJSONArray.getJSONObject(index);
                Intrinsics.checkNotNullExpressionValue(obj, "getJSONObject(...)");
                index++;
                // Cada show recebe um id negativo (-1, -2, ...) e sua URL fica no cache sob esse id.
                int id = -index;
                // Every fetch reuses the ids -1, -2 and so on, so a later fetch overwrites earlier
                // URLs by position.
                urlCache.put(Integer.valueOf(id), base + obj.optString("url"));
                String cover = obj.optString("capa");
                Intrinsics.checkNotNull(cover);
                // A cover equal to "null", or one StringsKt.isBlank accepts, counts as none, and the item
                // then gets "" as its cover.
                if (StringsKt.isBlank(cover) || Intrinsics.areEqual(cover, "null")) {
                    cover = null;
                }
                String coverUrl = cover != null ? base + cover : null;
                String coverUrl2 = coverUrl == null ? "" : coverUrl;
                int year = obj.optInt("ano", 0);
                String title = obj.optString("titulo");
                Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                // A year of 0 or a missing year gives empty year text.
                String yearText = year > 0 ? String.valueOf(year) : "";
                String ext = obj.optString("ext");
                Intrinsics.checkNotNullExpressionValue(ext, "optString(...)");
                long added = obj.optLong("adicionado");
                shows.add(new VodItem(id, title, coverUrl2, "Especiais", "", "", yearText, ext, null, added, null, 0, 31744));
            }
        } catch (Throwable th) {
            list = ResultKt.createFailure(th);
        }
        return (List) (list instanceof kotlin.Result.Failure ? null : list);
    }

}
