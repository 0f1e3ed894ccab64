/*
 * Writes the grade map (key to VodItem list) as JSON into the cache file for the given
 * credentials, in the layout LoadGradeCache reads back. Each item becomes an object with short
 * keys. Negative ids also carry their URL from ShowLoader.urlCache. The JSON goes to a .tmp file
 * in the app files directory and is then renamed onto the cache file. Thrown errors are logged as
 * a warning, and the coroutine always ends with Unit.
 */
package app.catalog;

import android.content.Context;
import android.util.Log;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.Credentials;
import app.media.ShowCatalog;
import app.media.ShowLoader;
import app.media.VodItem;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.Result;

public final class SaveGradeCache extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final Credentials category;
    public final HashMap grades;

    public SaveGradeCache(CatalogActivity catalogActivity, Credentials credentials, HashMap map, kotlin.coroutines.Continuation continuationCreate) {
        super(2, continuationCreate);
        this.activity = catalogActivity;
        this.category = credentials;
        this.grades = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the fresh instance and returns Unit whatever invokeSuspend gives back.
        SaveGradeCache copy = (SaveGradeCache) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        Credentials credentials = this.category;
        HashMap map = this.grades;
        return new SaveGradeCache(this.activity, credentials, map, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objCreateFailure;
        ResultKt.throwOnFailure(obj);
        ShowCatalog showCatalog = ShowCatalog.INSTANCE;
        // The application context supplies the files directory and the cache file location.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Credentials credentials = this.category;
        HashMap grade = this.grades;
        Intrinsics.checkNotNullParameter(credentials, "c");
        Intrinsics.checkNotNullParameter(grade, "grade");
        try {
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<String, List<VodItem>> entry : (Set<Map.Entry<String, List<VodItem>>>) grade.entrySet()) {
                String key = entry.getKey();
                List<VodItem> value = entry.getValue();
                JSONArray jSONArray = new JSONArray();
                Iterator<VodItem> it = value.iterator();
                while (it.hasNext()) {
                    VodItem next = it.next();
                    JSONObject jSONObject2 = new JSONObject();
                    JSONArray jSONArray2 = jSONArray;
                    jSONObject2.put("id", next.id);
                    jSONObject2.put("n", next.name);
                    jSONObject2.put("c", next.cover);
                    jSONObject2.put("cat", next.catId);
                    jSONObject2.put("g", next.genre);
                    jSONObject2.put("r", next.rating);
                    jSONObject2.put("d", next.releaseDate);
                    jSONObject2.put("x", next.ext);
                    String str = next.tmdbId;
                    // A null tmdbId is written as "", which LoadGradeCache turns back into null.
                    if (str == null) {
                        str = "";
                    }
                    jSONObject2.put("t", str);
                    jSONObject2.put("a", next.added);
                    ConcurrentHashMap concurrentHashMap = ShowLoader.urlCache;
                    int i = next.id;
                    // Only negative ids get a "u" key, taken from urlCache or "" when absent.
                    // LoadGradeCache ignores an empty "u", so no URL is restored for that id.
                    if (i < 0) {
                        String str2 = (String) ShowLoader.urlCache.get(i);
                        if (str2 == null) {
                            str2 = "";
                        }
                        jSONObject2.put("u", str2);
                    }
                    jSONArray2.put(jSONObject2);
                    jSONArray = jSONArray2;
                }
                jSONObject.put(key, jSONArray);
            }
            // The temp file is named after the cache file plus ".tmp" and placed in the files
            // directory.
            File file = new File(applicationContext.getFilesDir(), ShowCatalog.cacheFile(applicationContext, credentials).getName() + ".tmp");
            String string = jSONObject.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            FilesKt.writeText(file, string, Charsets.UTF_8);
            // The rename's true or false becomes the success value. Only thrown errors reach the
            // warning below.
            objCreateFailure = Boolean.valueOf(file.renameTo(ShowCatalog.cacheFile(applicationContext, credentials)));
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        // Pulls the exception out of a caught failure; a successful result gives null.
        Throwable thExceptionOrNull = objCreateFailure instanceof Result.Failure ? ((Result.Failure) objCreateFailure).exception : null;
        if (thExceptionOrNull != null) {
            Log.w("AcmeShows", "grade: falhou ao gravar: " + thExceptionOrNull.getMessage());
        }
        return kotlin.Unit.INSTANCE;
    }
}
