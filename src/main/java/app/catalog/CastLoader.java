/*
 * Background coroutine body that loads up to ten cast members for the title shown by the detail
 * activity, using TMDB. It first settles on an id: a null, blank or "0" id is replaced by the id
 * of the first search hit for the cleaned title, filtered by year when one is given. It then makes
 * one details request with credits appended and turns each cast entry that has a name into an
 * Actor with an optional image path. If no id can be found, or any step throws, it returns an
 * empty list, and in the failure case it also logs the exception. invoke builds a fresh copy
 * through create and runs it immediately.
 */
package app.catalog;

import android.util.Log;

import com.ixmerex.tv.ui.catalogo.DetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpUtil;

import app.media.Actor;
import app.media.GenreNormalizer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** busca o elenco do TMDB em background. */
public final class CastLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The activity supplies the search text (contentTitle) and isSeries, which chooses between the
     * "tv" and "movie" endpoints and search paths.
     */
    public final DetailActivity activity;
    public final String tmdbId;
    public final String year;


    public CastLoader(DetailActivity detailActivity, String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = detailActivity;
        this.tmdbId = str;
        this.year = str2;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Integer num;
        Exception e;
        JSONArray cast;
        String nome = this.activity.contentTitle;
        // Fallback result, returned when no id can be resolved or when the request fails.
        Object obj = kotlin.collections.CollectionsKt.emptyList();
        String type = this.activity.isSeries ? "tv" : "movie";
        String localTmdbId = this.tmdbId;
        try {
            // Placeholder ids are treated as missing, so for example "0" or "  " falls through to
            // the title search below.
            if (localTmdbId != null && (StringsKt.isBlank(localTmdbId) || Intrinsics.areEqual(localTmdbId, "0"))) {
                localTmdbId = null;
            }
            if (localTmdbId == null) {
                // sem id válido: procura pelo título (e ano, se houver)
                String searchPath = this.activity.isSeries ? "search/tv" : "search/movie";
                String yearParam = this.activity.isSeries ? "first_air_date_year" : "year";
                String urlBase = "https://api.themoviedb.org/3/" + searchPath + "?api_key=YOUR_TMDB_API_KEY&query="
                        + HttpUtil.encodeUrlComponent(GenreNormalizer.cleanReleaseName(nome)) + "&language=pt-BR";
                String anoApi = this.year;
                String url;
                if (anoApi != null) {
                    // Year filter suffix; for a series with year "2019" this becomes
                    // "&first_air_date_year=2019", and for a movie it becomes "&year=2019".
                    url = "&" + yearParam + "=" + anoApi;
                } else {
                    url = "";
                }
                JSONArray results = HttpUtil.fetchJsonWithTimeout(urlBase + url, 10000L).optJSONArray("results");
                // A year filter that finds nothing is retried once without the year; with no year
                // there is no second request.
                if ((results == null || results.length() == 0) && anoApi != null) {
                    results = HttpUtil.fetchJsonWithTimeout(urlBase, 10000L).optJSONArray("results");
                }
                if (results != null) {
                    JSONObject first = results.optJSONObject(0);
                    if (first != null) {
                        // optInt gives 0 when "id" is absent, so a first hit without a positive id
                        // leaves localTmdbId null and the method returns the empty fallback.
                        num = first.optInt("id");
                        if (num.intValue() <= 0) {
                            num = null;
                        }
                        localTmdbId = num != null ? String.valueOf(num) : null;
                    }
                }
            }
            if (localTmdbId == null) {
                return obj;
            }
            // The append_to_response parameter puts the credits inside the details response, so a
            // single request is enough; only the "credits" object is read from it.
            JSONObject credits = HttpUtil.fetchJsonWithTimeout("https://api.themoviedb.org/3/" + type + "/" + localTmdbId + "?api_key=YOUR_TMDB_API_KEY&language=pt-BR&append_to_response=credits", 10000L).optJSONObject("credits");
            if (credits != null) {
                cast = credits.optJSONArray("cast");
            } else {
                cast = null;
            }
            ArrayList actors = new ArrayList();
            if (cast == null) {
                return actors;
            }
            // Only the first ten entries are examined, and entries skipped for having no name
            // still use up a slot, so 25 cast entries with two nameless ones in the first ten
            // yield eight actors.
            int limit = Math.min(cast.length(), 10);
            int index = 0;
            while (index < limit) {
                JSONObject actorJson = cast.optJSONObject(index);
                if (actorJson != null) {
                    String str = actorJson.optString("name");
                    if (StringsKt.isBlank(str)) {
                        str = null;
                    }
                    if (str != null) {
                        String profile = actorJson.optString("profile_path");
                        // A JSON null can reach optString as the text "null", so that text is
                        // treated the same as an absent profile path.
                        if (StringsKt.isBlank(profile) || Intrinsics.areEqual(profile, "null")) {
                            profile = null;
                        }
                        String imagePath;
                        if (profile != null) {
                            imagePath = "https://image.tmdb.org/t/p/w185" + profile;
                        } else {
                            imagePath = null;
                        }
                        Actor element = new Actor(str, imagePath);
                        actors.add(element);
                    }
                }
                index = index + 1;
            }
            return actors;
        } catch (Exception e2) {
            e = e2;
        }
        Log.i("BlueOwlCat", "elenco TMDB falhou: " + e.getClass().getSimpleName() + " " + e.getMessage());
        return obj;
    }


    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CastLoader) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }


    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies the three captured fields into a new instance bound to the given continuation;
        // invoke relies on this before calling invokeSuspend.
        return new CastLoader(this.activity, this.tmdbId, this.year, continuation);
    }
}
