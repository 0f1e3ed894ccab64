package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpStatusException;
import app.http.HttpUtil;
// results.LiveStreamsResult: mode 1's result, out of the build with that mode (see call()).
import kotlin.Triple;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One Callable with two jobs, chosen by mode. Mode 0 searches TMDB for a VOD item's genres and
 * ids; mode 1 loads one category's live streams. arg and extra hold different types per mode and
 * are cast in call(), so the constructor used fixes what call() expects.
 */
public final class FetchTask implements Callable {
    public final int mode;

    public final Object arg;

    public final String key;

    public final Object extra;

    /**
     * Mode 0: key is the item id, and extra's isTv chooses the TV or the movie search.
     */
    public FetchTask(String id, VodItem item, TmdbTitleCache handler) {
        this.mode = 0;
        this.key = id;
        this.arg = item;
        this.extra = handler;
    }

    public FetchTask(Credentials creds, String id, Map cats) {
        this.mode = 1;
        this.arg = creds;
        this.key = id;
        this.extra = cats;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                String id = this.key;
                VodItem item = (VodItem) this.arg;
                TmdbTitleCache config = (TmdbTitleCache) this.extra;
                Intrinsics.checkNotNullParameter(id, "$k");
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(config, "this$0");
                // Stays ERROR unless a search completes or fails with HTTP 429, so any other
                // exception returns ERROR.
                MediaSource obj = SourceKind.ERROR;
                try {
                    String sub = GenreNormalizer.cleanTitle(item.name);
                    Integer valid = item.year();
                    // A year of zero or below counts as unknown, and the search then runs without
                    // a year filter.
                    if (valid.intValue() <= 0) {
                        valid = null;
                    }
                    String yearStr = valid != null ? valid.toString() : null;
                    boolean tvTrue = config.tvMode;
                    String endpoint = tvTrue ? "search/tv" : "search/movie";
                    String yearParam = tvTrue ? "first_air_date_year" : "year";
                    StringBuilder sourceFun = new StringBuilder("https://api.themoviedb.org/3/");
                    sourceFun.append(endpoint);
                    sourceFun.append("?api_key=");
                    sourceFun.append("YOUR_TMDB_API_KEY");
                    sourceFun.append("&query=");
                    sourceFun.append(HttpUtil.encodeUrlComponent(sub));
                    sourceFun.append("&language=pt-BR");
                    String baseUrl = sourceFun.toString();
                    // With year 2010, a movie search gets "&year=2010" and a TV search gets
                    // "&first_air_date_year=2010".
                    String clean = yearStr != null ? "&" + yearParam + "=" + yearStr : "";
                    String url = baseUrl + clean;
                    // Each request waits at most 10000 ms.
                    JSONArray results = HttpUtil.fetchJsonWithTimeout(url, 10000L).optJSONArray("results");
                    // nothing found with the year filter: search again without it
                    if ((results == null || results.length() == 0) && yearStr != null) {
                        results = HttpUtil.fetchJsonWithTimeout(baseUrl, 10000L).optJSONArray("results");
                    }
                    int yearVal = 0;
                    JSONObject first = results != null ? results.optJSONObject(0) : null;
                    if (results == null || first == null) {
                        obj = SourceKind.NOT_FOUND;
                    } else {
                        boolean legacy_cache = yearStr != null;
                        JSONObject bestMatch = config.findMatch(results, sub, legacy_cache);
                        // Without a best match, the first result still supplies the genre ids, but
                        // titleKey and tmdbId end up empty.
                        JSONObject match = bestMatch != null ? bestMatch : first;
                        JSONArray genreArray = match.optJSONArray("genre_ids");
                        ArrayList genreIds = new ArrayList();
                        if (genreArray != null) {
                            int length = genreArray.length();
                            for (int i = 0; i < length; i++) {
                                genreIds.add(Integer.valueOf(genreArray.optInt(i)));
                            }
                        }
                        String titleKey = null;
                        if (bestMatch != null) {
                            String original = bestMatch.optString(tvTrue ? "original_name" : "original_title");
                            String releaseDate = bestMatch.optString(tvTrue ? "first_air_date" : "release_date");
                            Intrinsics.checkNotNullExpressionValue(releaseDate, "optString(...)");
                            // The year comes from the first four characters of the date, so
                            // "2010-05-14" gives 2010. An empty or non-numeric date leaves 0.
                            Integer year = StringsKt.toIntOrNull(StringsKt.take(releaseDate, 4));
                            if (year != null) {
                                yearVal = year.intValue();
                            }
                            Intrinsics.checkNotNull(original);
                            if (!StringsKt.isBlank(original)) {
                                // Builds the key as the normalized original title, "|", then the
                                // year, e.g. "...|2010". A blank original title gives "".
                                StringBuilder sb1 = new StringBuilder(GenreNormalizer.normalizeTitle(original));
                                sb1.append("|");
                                sb1.append(yearVal);
                                titleKey = sb1.toString();
                            } else {
                                titleKey = "";
                            }
                        }
                        if (titleKey == null) {
                            titleKey = "";
                        }
                        String genres = GenreNormalizer.buildGenreList(genreIds, tvTrue, CollectionsKt.emptyList());
                        String tmdbId = null;
                        if (bestMatch != null) {
                            Integer num = Integer.valueOf(bestMatch.optInt("id"));
                            // optInt returns 0 for a missing id, and any id of zero or below
                            // leaves tmdbId empty.
                            if (num.intValue() > 0) {
                                tmdbId = num.toString();
                            }
                        }
                        if (tmdbId == null) {
                            tmdbId = "";
                        }
                        // None of the three values is ever null here; an empty string marks a
                        // missing value.
                        obj = new MediaId(genres, tmdbId, titleKey);
                    }
                } catch (HttpStatusException statusError) {
                    // HTTP 429: rate limited by the service
                    if (statusError.code == 429) {
                        obj = SourceKind.RATE_LIMITED;
                    }
                } catch (Exception exc) {
                    // any other failure keeps the default outcome
                }
                return new Triple(id, item, obj);
            }
            // Every mode other than 0 ends up here.
            default: {
                // Mode 1 (one category's live streams) stays out of the build: nothing in the app makes a
                // FetchTask with credentials, and its loader (LiveStreamLoader) and result
                // (results.LiveStreamsResult) are in no file. Its body is kept as it was.
                throw new UnsupportedOperationException("FetchTask mode 1");
                /*
                String id = this.key;
                Credentials creds = (Credentials) this.arg;
                Map cats = (Map) this.extra;
                Intrinsics.checkNotNullParameter(creds, "$c");
                Intrinsics.checkNotNullParameter(id, "$id");
                Intrinsics.checkNotNullParameter(cats, "$cats");
                Object streams;
                try {
                    // The category id is URL-encoded before it goes into the query string.
                    String encoded = HttpUtil.encodeUrlComponent(id);
                    String query = "&category_id=".concat(encoded);
                    String url = XtreamApi.buildApiUrl(creds, "get_live_streams", query);
                    streams = (List) LiveStreamLoader.load(url, cats).value;
                } catch (Throwable t) {
                    // Any Throwable is wrapped as a failure value, so the result carries either
                    // the stream list or the error.
                    streams = ResultKt.createFailure(t);
                }
                return new LiveStreamsResult(streams);
                */
            }
        }
    }

}
