/*
 * Coroutine body that fills ShowCatalog.coverUrls with artist photos for a list of show titles,
 * then saves the whole map to disk. It reduces each title to its first artist name and drops
 * duplicates and artists already in the map. It then asks the Deezer artist search for each
 * remaining artist in turn, blocking on every request because the body has no suspension points. A
 * photo is stored only when the returned name matches, misses are stored as "-", and failed
 * requests leave no entry, so a later run asks again. It returns how many photos it found.
 */
package app.catalog;

import android.util.Log;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ShowCatalog;
import app.http.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ArtistPhotoLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity $activity;
    public final ArrayList $titles;

    public ArtistPhotoLoader(CatalogActivity catalogActivity, ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = catalogActivity;
        this.$titles = arrayList;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance through create and runs it at once with Unit as the resumed
        // value.
        return ((ArtistPhotoLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ArtistPhotoLoader(this.$activity, this.$titles, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ShowCatalog showCatalog = ShowCatalog.INSTANCE;
        CatalogActivity activity = this.$activity;
        Iterable titles = $titles;
        Intrinsics.checkNotNullParameter(activity, "ctx");
        Intrinsics.checkNotNullParameter(titles, "titulos");
        // Runs before coverUrls is read below.
        showCatalog.loadCovers(activity);
        ArrayList artists = new ArrayList<>();
        // Only the first name artistNames gives for each title is used; a title with no name adds
        // nothing.
        for (String title : (Iterable<String>) titles) {
            ShowCatalog catalogInstance = ShowCatalog.INSTANCE;
            String mainArtist = (String) CollectionsKt.firstOrNull(ShowCatalog.artistNames(title));
            if (mainArtist != null) {
                artists.add(mainArtist);
            }
        }
        // toSet keeps first-seen order and drops repeats, so each artist is asked once per run.
        Iterable distinct = CollectionsKt.toSet(artists);
        ArrayList pending = new ArrayList<>();
        for (Object candidate : distinct) {
            String artist = (String) candidate;
            // Keys already present, including those holding the "-" miss marker, are not asked
            // again.
            if (!ShowCatalog.coverUrls.containsKey(artist)) {
                pending.add(candidate);
            }
        }
        int found = 0;
        for (String artist : (ArrayList<String>) pending) {
            // Once the activity is finishing the loop stops; artists not yet asked get no entry,
            // and the save below still runs if pending is non-empty.
            if (activity.isFinishing()) {
                break;
            }
            Object photo = null;
            Object outcome;
            try {
                // limit=1 asks for a single result, the artist name is URL-encoded, and the call
                // waits at most 10000 ms; a reply without a "data" array yields null here.
                JSONArray array = HttpUtil.fetchJsonWithTimeout("https://api.deezer.com/search/artist?limit=1&q=" + HttpUtil.encodeUrlComponent(artist), 10000L)
                        .optJSONArray("data");
                JSONObject object;
                if (array != null) {
                    object = array.optJSONObject(0);
                } else {
                    object = null;
                }
                if (object != null) {
                    String foundName = object.optString("name");
                    Intrinsics.checkNotNullExpressionValue(foundName, "optString(...)");
                    // Only accept the photo when the returned artist is the one asked for.
                    if (Intrinsics.areEqual(ShowCatalog.normalizeTitle(foundName), artist)) {
                        // optString gives "" when the key is absent, which is then stored as a
                        // miss.
                        outcome = object.optString("picture_xl");
                    } else {
                        outcome = "";
                    }
                } else {
                    outcome = "";
                }
            } catch (Throwable e) {
                // Any error becomes a Result failure, which leaves photo null, so the artist is
                // skipped without an entry.
                outcome = ResultKt.createFailure(e);
            }
            if (!(outcome instanceof kotlin.Result.Failure)) {
                photo = outcome;
            }
            String url = (String) photo;
            if (url == null) {
                continue;
            }
            // Example: pending holds A, B and C, where A returns a matching photo, B returns
            // another name and C times out. A maps to its URL, B to "-", C gets nothing, and found
            // ends at 1.
            ShowCatalog.coverUrls.put(artist, StringsKt.isBlank(url) ? "-" : url);
            if (!StringsKt.isBlank(url)) {
                found++;
            }
        }
        if (!pending.isEmpty()) {
            // Holds the ShowCatalog instance's monitor while the whole map is serialized and
            // written.
            synchronized (showCatalog) {
                try {
                    JSONObject object = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>) ShowCatalog.coverUrls.entrySet()) {
                        object.put((String) entry.getKey(), (String) entry.getValue());
                    }
                    File file = new File(activity.getFilesDir(), "shows_capas.json.tmp");
                    String json = object.toString();
                    Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                    FilesKt.writeText(file, json, Charsets.UTF_8);
                    // The JSON goes to a .tmp file first and is then renamed onto
                    // shows_capas.json.
                    file.renameTo(new File(activity.getFilesDir(), "shows_capas.json"));
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        }
        // Logs how many artists were asked and how many photos were found.
        Log.i("NimbusShows", "capas: " + pending.size() + " artistas consultados, " + found + " fotos");
        return new Integer(found);
    }
}
