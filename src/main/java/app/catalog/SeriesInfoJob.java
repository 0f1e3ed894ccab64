/*
 * A coroutine body that fetches one series' details with get_series_info and builds a SeriesInfo
 * from the reply's info object and its per-season episode arrays. Season keys are sorted with
 * MatchSorter(14). Each array is mapped to Episode values, with fallbacks for missing fields, and
 * non-empty seasons are stored in a LinkedHashMap keyed by season number. Any exception is logged
 * and turned into null, as is a reply without an object root or info object, so callers get either
 * a full result or null.
 */
package app.catalog;

import android.util.Log;

import app.media.CatalogCache;
import app.media.Credentials;
import app.media.Episode;
import app.media.SeriesInfo;
import app.http.HttpUtil;
import app.ui.MatchSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.media.XtreamApi;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class SeriesInfoJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Credentials connection;

    public final int seriesId;

    public SeriesInfoJob(Credentials $connection, int $seriesId, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.connection = $connection;
        this.seriesId = $seriesId;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((SeriesInfoJob) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new SeriesInfoJob(this.connection, this.seriesId, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        int id = this.seriesId;
        Credentials c = this.connection;
        Intrinsics.checkNotNullParameter(c, "c");
        try {
            // The id goes in as an extra query parameter; for example, id 42 adds "&series_id=42"
            // to the get_series_info URL.
            Object response = HttpUtil.fetchJsonStrict(XtreamApi.buildApiUrl(c, "get_series_info", "&series_id=" + id), 20000L);
            // A reply that is a JSON array or any other non-object value leaves root null, which
            // gives a null result rather than an exception.
            JSONObject root = response instanceof JSONObject ? (JSONObject) response : null;
            JSONObject info = root != null ? root.optJSONObject("info") : null;
            if (root != null && info != null) {
                LinkedHashMap seasons = new LinkedHashMap();
                JSONObject episodesBySeason = root.optJSONObject("episodes");
                if (episodesBySeason != null) {
                    Iterator keys = episodesBySeason.keys();
                    if (keys != null) {
                        // Keys are visited in MatchSorter(14) order, not JSON order, and the
                        // LinkedHashMap keeps that visiting order for the stored seasons.
                        Iterator seasonKeys = kotlin.sequences.SequencesKt.sortedWith(SequencesKt.asSequence(keys), new MatchSorter(14)).iterator();
                        while (seasonKeys.hasNext()) {
                            String seasonKey = (String) seasonKeys.next();
                            JSONArray items = episodesBySeason.optJSONArray(seasonKey);
                            // A key whose value is not an array is skipped. An array whose entries
                            // are all non-objects yields no episodes and adds no season.
                            if (items != null) {
                                ArrayList episodes = new ArrayList(items.length());
                                int length = items.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = items.optJSONObject(i);
                                    if (item != null) {
                                        JSONObject itemInfo = item.optJSONObject("info");
                                        String idText = item.optString("id");
                                        Intrinsics.checkNotNullExpressionValue(idText, "optString(...)");
                                        // The id is read as text first, so a string like "123"
                                        // parses; a non-numeric string falls back to optInt, which
                                        // gives 0 when that also fails.
                                        Integer parsedId = StringsKt.toIntOrNull(idText);
                                        int episodeId = parsedId != null ? parsedId.intValue() : item.optInt("id", 0);
                                        CatalogCache catalogCache = CatalogCache.INSTANCE;
                                        String titleRaw = item.optString("title");
                                        Intrinsics.checkNotNullExpressionValue(titleRaw, "optString(...)");
                                        String title = CatalogCache.cleanTitle(titleRaw);
                                        Intrinsics.checkNotNull(seasonKey);
                                        Integer keySeason = StringsKt.toIntOrNull(seasonKey);
                                        // A season field in the item wins; otherwise the numeric
                                        // key is used, and a non-numeric key defaults to 1.
                                        int season = item.optInt("season", keySeason != null ? keySeason.intValue() : 1);
                                        String numberText = item.optString("episode_num");
                                        Intrinsics.checkNotNullExpressionValue(numberText, "optString(...)");
                                        Integer parsedNumber = StringsKt.toIntOrNull(numberText);
                                        // The episode number uses the same text-then-int pattern
                                        // and ends at the 1-based array position; for example, the
                                        // third entry with no usable episode_num becomes 3.
                                        int number = parsedNumber != null ? parsedNumber.intValue() : item.optInt("episode_num", i + 1);
                                        // Plot, duration and image come from the nested info
                                        // object and default to empty text or 0 when it is absent.
                                        String plot = itemInfo != null ? itemInfo.optString("plot") : null;
                                        if (plot == null) {
                                            plot = "";
                                        }
                                        int duration = itemInfo != null ? itemInfo.optInt("duration_secs", 0) : 0;
                                        String image = itemInfo != null ? itemInfo.optString("movie_image") : null;
                                        if (image == null) {
                                            image = "";
                                        }
                                        String ext = item.optString("container_extension");
                                        // An empty or missing container_extension defaults to mp4.
                                        if (ext.length() == 0) {
                                            ext = "mp4";
                                        }
                                        episodes.add(new Episode(episodeId, title, season, number, plot, duration, image, ext));
                                    }
                                }
                                // Only seasons with at least one parsed episode are stored, so the
                                // map never holds an empty list.
                                if (!episodes.isEmpty()) {
                                    Intrinsics.checkNotNull(seasonKey);
                                    Integer seasonNumber = StringsKt.toIntOrNull(seasonKey);
                                    // A non-numeric key takes the next position not used by a
                                    // stored season or a numeric season key.
                                    int nextSeason = seasons.size() + 1;
                                    while (seasonNumber == null && seasonTaken(seasons, episodesBySeason, nextSeason)) {
                                        nextSeason++;
                                    }
                                    seasons.put(seasonNumber != null ? seasonNumber.intValue() : nextSeason, episodes);
                                }
                            }
                        }
                    }
                }
                String plot = info.optString("plot");
                Intrinsics.checkNotNullExpressionValue(plot, "optString(...)");
                String cast = info.optString("cast");
                Intrinsics.checkNotNullExpressionValue(cast, "optString(...)");
                String director = info.optString("director");
                Intrinsics.checkNotNullExpressionValue(director, "optString(...)");
                String genre = info.optString("genre");
                Intrinsics.checkNotNullExpressionValue(genre, "optString(...)");
                // releaseDate is tried first, and releasedate only when that is empty or missing.
                String releaseDate = info.optString("releaseDate");
                if (releaseDate.length() == 0) {
                    releaseDate = info.optString("releasedate");
                }
                String ifEmpty = releaseDate;
                Intrinsics.checkNotNullExpressionValue(ifEmpty, "ifEmpty(...)");
                String rating = info.optString("rating");
                Intrinsics.checkNotNullExpressionValue(rating, "optString(...)");
                String cover = info.optString("cover");
                Intrinsics.checkNotNullExpressionValue(cover, "optString(...)");
                // seasons may be empty when the reply has no episodes object or no usable entries;
                // the result is still returned.
                return new SeriesInfo(plot, cast, director, genre, ifEmpty, rating, cover, seasons);
            }
            return null;
        } catch (Exception e) {
            Log.i("SampleTvCat", "seriesInfo(" + id + ") falhou: " + e.getClass().getSimpleName() + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true when n is already a stored key or equals a numeric key in the reply's episodes
     * object; the keys are scanned afresh on each call.
     */
    private static boolean seasonTaken(LinkedHashMap seasons, JSONObject bySeason, int n) {
        if (seasons.containsKey(n)) {
            return true;
        }
        Iterator it = bySeason.keys();
        while (it != null && it.hasNext()) {
            Integer k = StringsKt.toIntOrNull((String) it.next());
            if (k != null && k.intValue() == n) {
                return true;
            }
        }
        return false;
    }
}
