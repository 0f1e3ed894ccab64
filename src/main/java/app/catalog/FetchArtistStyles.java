/*
 * Coroutine body that looks up genres for artists that have no style yet. It loads artist state
 * through ShowCatalog.loadArtists, gathers each entry of seenArtists missing from artistGenres,
 * and calls fetchGenres for each while the activity is not finishing. Each answer goes into
 * artistGenres, and the artist is removed from seenArtists. If any artist was pending, the
 * parsed-title cache is cleared and the whole map is written to shows_artistas.json. The result is
 * the count of answers other than "-".
 */
package app.catalog;

import android.content.Context;
import android.util.Log;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ShowCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class FetchArtistStyles extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;

    public FetchArtistStyles(CatalogActivity catalogActivity, kotlin.coroutines.Continuation continuationCreate) {
        super(2, continuationCreate);
        this.activity = catalogActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it at once.
        return ((FetchArtistStyles) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FetchArtistStyles(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objCreateFailure;
        ResultKt.throwOnFailure(obj);
        ShowCatalog showCatalog = ShowCatalog.INSTANCE;
        Context contextCtx = this.activity;
        Intrinsics.checkNotNullParameter(contextCtx, "ctx");
        showCatalog.loadArtists(contextCtx);
        Set set = ShowCatalog.seenArtists;
        ConcurrentHashMap concurrentHashMap = ShowCatalog.artistGenres;
        // Snapshot of the pending artists, so removing entries from seenArtists inside the loop
        // does not disturb this iteration.
        final ArrayList arrayList = new ArrayList();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!concurrentHashMap.containsKey((String) next)) {
                arrayList.add(next);
            }
        }
        int i = 0;
        for (String str : (ArrayList<String>) arrayList) {
            // Stops as soon as the activity is finishing; the artists not yet asked stay in
            // seenArtists.
            if (!Boolean.valueOf(!this.activity.isFinishing())) {
                break;
            }
            try {
                objCreateFailure = ShowCatalog.fetchGenres(str);
            } catch (Throwable th) {
                objCreateFailure = ResultKt.createFailure(th);
            }
            // A thrown error or a null answer skips the artist; it stays in seenArtists and out of
            // the map.
            String str2 = (String) (objCreateFailure instanceof kotlin.Result.Failure ? null : objCreateFailure);
            if (str2 == null) {
                continue;
            } else {
                concurrentHashMap.put(str, str2);
                set.remove(str);
                // "-" is stored like any answer but not counted. For example, three answers with
                // one "-" give a count of 2.
                if (!Intrinsics.areEqual(str2, "-")) {
                    i++;
                }
            }
        }
        // Runs whenever any artist was pending, even if every fetch failed or the loop stopped
        // early.
        if (!arrayList.isEmpty()) {
            ShowCatalog.parsedTitleCache.clear();
            try {
                JSONObject jSONObject = new JSONObject();
                Iterator it2 = concurrentHashMap.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    jSONObject.put((String) entry.getKey(), (String) entry.getValue());
                }
                // The JSON is written to a .tmp file and then renamed over shows_artistas.json, so
                // an interrupted write does not truncate the existing file.
                File file = new File(this.activity.getFilesDir(), "shows_artistas.json.tmp");
                String string = jSONObject.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                FilesKt.writeText(file, string, Charsets.UTF_8);
                file.renameTo(new File(this.activity.getFilesDir(), "shows_artistas.json"));
            } catch (Throwable th2) {
                // Write errors are swallowed, and the count is still logged and returned.
                ResultKt.createFailure(th2);
            }
        }
        Log.i("AcmeShows", "artistas novos: " + arrayList.size() + " consultados no MusicBrainz, " + i + " com estilo");
        return new Integer(i);
    }
}
