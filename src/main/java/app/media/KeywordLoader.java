/*
 * Callable that fetches one TMDB title by id, gathers its genre ids and keyword names, and reduces
 * them to a genre list through GenreNormalizer. The call returns a Pair of the id and a state: a
 * MediaId holding the genre list on success, or a SourceKind marker otherwise. The tvMode flag of
 * the shared TmdbTitleCache picks the tv or movie endpoint.
 */
package app.media;

import app.http.HttpStatusException;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class KeywordLoader implements Callable {
    public final String id;
    public final TmdbTitleCache titleCache;

    public KeywordLoader(String id, TmdbTitleCache titleCache) {
        this.id = id;
        this.titleCache = titleCache;
    }

    @Override
    public final Object call() {
        String str = this.id;
        Intrinsics.checkNotNullParameter(str, "$id");
        TmdbTitleCache tmdbTitleCache = this.titleCache;
        Intrinsics.checkNotNullParameter(tmdbTitleCache, "this$0");
        // ERROR is the default outcome; it survives any exception other than an HTTP 404 or 429,
        // including failures while parsing the response.
        MediaSource state = SourceKind.ERROR;
        boolean isTv = tmdbTitleCache.tvMode;
        try {
            String mediaType = isTv ? "tv" : "movie";
            // The keyword list is requested only in TV mode; without a keywords object in the
            // response the keyword loop below adds nothing.
            String appendKeywords = isTv ? "&append_to_response=keywords" : "";
            JSONObject details = HttpUtil.fetchJsonWithTimeout("https://api.themoviedb.org/3/" + mediaType + "/" + HttpUtil.encodeUrlComponent(str) + "?api_key=TMDB_API_KEY_PLACEHOLDER&language=en-US" + appendKeywords, 10000L);
            JSONArray genres = details.optJSONArray("genres");
            ArrayList genreIds = new ArrayList();
            if (genres != null) {
                for (int i = 0; i < genres.length(); i++) {
                    JSONObject genre = genres.optJSONObject(i);
                    if (genre != null) {
                        // optInt yields 0 when an entry has no numeric id, so such genres are
                        // passed on as id 0.
                        genreIds.add(Integer.valueOf(genre.optInt("id")));
                    }
                }
            }
            ArrayList keywordNames = new ArrayList();
            JSONObject keywords = details.optJSONObject("keywords");
            if (keywords != null) {
                JSONArray results = keywords.optJSONArray("results");
                if (results != null) {
                    for (int i2 = 0; i2 < results.length(); i2++) {
                        JSONObject keyword = results.optJSONObject(i2);
                        if (keyword != null) {
                            String name = keyword.optString("name");
                            if (name != null) {
                                keywordNames.add(name);
                            }
                        }
                    }
                }
            }
            GenreNormalizer genreNormalizer = GenreNormalizer.INSTANCE;
            String genreList = GenreNormalizer.buildGenreList(genreIds, isTv, GenreNormalizer.mapKeywordsToGenres(keywordNames));
            state = new MediaId(genreList, "", "");
        } catch (HttpStatusException e) {
            // 404 maps to NOT_FOUND and 429 to RATE_LIMITED; any other status leaves ERROR.
            int iStatusCode = e.code;
            if (iStatusCode != 404) {
                if (iStatusCode == 429) {
                    state = SourceKind.RATE_LIMITED;
                }
            } else {
                state = SourceKind.NOT_FOUND;
            }
        } catch (Exception unused) {
        }
        return new kotlin.Pair(str, state);
    }
}
