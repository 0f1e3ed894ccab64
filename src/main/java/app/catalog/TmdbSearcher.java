/*
 * Coroutine body that sends the search term to the TMDB search service and returns the ids of
 * matching titles as a set of strings. The activity's kind picks TV search for SERIES and movie
 * search for anything else, with results in Brazilian Portuguese. Up to 20 results are read and
 * only positive ids are kept. Any Exception is logged and turns into an empty set. The request
 * blocks the running thread, since the body has no suspension points.
 */
package app.catalog;

import android.util.Log;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogKind;
import app.media.GenreNormalizer;

import app.http.HttpUtil;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class TmdbSearcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity $activity;
    /**
     * The search text, which must be non-null.
     */
    public final String $term;

    public TmdbSearcher(CatalogActivity catalogActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = catalogActivity;
        this.$term = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke goes through the private create, which only casts the result of the public one.
        return ((TmdbSearcher) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new TmdbSearcher(this.$activity, this.$term, completion);
    }

    private TmdbSearcher create(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.Continuation completion) {
        return (TmdbSearcher) create((Object) scope, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        GenreNormalizer genreNormalizer = GenreNormalizer.INSTANCE;
        CatalogKind kind = this.$activity.kind;
        CatalogKind series = CatalogKind.SERIES;
        int index = 0;
        // 1 for a SERIES catalog, 0 for any other kind.
        int isSeries = kind == series ? 1 : 0;
        String term = this.$term;
        Intrinsics.checkNotNullParameter(term, "termo");
        Object ids;
        try {
            String path = isSeries != 0 ? "search/tv" : "search/movie";
            // The term is URL-encoded and the request waits at most 10000 ms; a reply with no
            // "results" array gives an empty set.
            JSONArray array = HttpUtil.fetchJsonWithTimeout("https://api.themoviedb.org/3/" + path
                    + "?api_key=YOUR_TMDB_API_KEY&language=pt-BR&query=" + HttpUtil.encodeUrlComponent(term), 10000L)
                    .optJSONArray("results");
            HashSet set = new HashSet<>();
            ids = set;
            if (array != null) {
                // Only the first 20 results are read, or fewer if the array is shorter.
                int min = Math.min(array.length(), 20);
                for (; index < min; index++) {
                    JSONObject object = array.optJSONObject(index);
                    if (object != null) {
                        // optInt gives 0 for a missing or non-numeric id, so such entries are
                        // skipped with the other non-positive ones; repeated ids collapse in the
                        // set.
                        Number number = object.optInt("id");
                        if (number.intValue() <= 0) {
                            number = null;
                        }
                        if (number != null) {
                            set.add(String.valueOf(number.intValue()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs the exception's simple class name and message, then falls back to an empty set,
            // so callers see no match instead of an error.
            Log.i("NimbusCat", "busca TMDB falhou: " + e.getClass().getSimpleName() + " " + e.getMessage());
            ids = kotlin.collections.SetsKt.emptySet();
        }
        // Either the filled HashSet or the empty set from the failure path.
        return ids;
    }
}
