/*
 * Reads the grade cache file for one set of credentials back into a map from each JSON key to a
 * list of VodItem. It is the reader for the layout SaveGradeCache writes: each entry uses the
 * short keys id, n, c, cat, g, r, d, x, t, a and u. While parsing, it also puts each non-empty "u"
 * value into ShowLoader.urlCache under the item id. A missing file gives null.
 */
package app.catalog;

import android.content.Context;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.Credentials;
import app.media.ShowCatalog;
import app.media.ShowLoader;
import app.media.VodItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class LoadGradeCache extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final Credentials category;

    public LoadGradeCache(CatalogActivity catalogActivity, Credentials credentials, kotlin.coroutines.Continuation continuationCreate) {
        super(2, continuationCreate);
        this.activity = catalogActivity;
        this.category = credentials;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadGradeCache) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadGradeCache(this.activity, this.category, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        JSONArray jSONArray;
        int i;
        ResultKt.throwOnFailure(obj);
        ShowCatalog showCatalog = ShowCatalog.INSTANCE;
        Context contextCtx = this.activity;
        Credentials credentials = this.category;
        Intrinsics.checkNotNullParameter(contextCtx, "ctx");
        Intrinsics.checkNotNullParameter(credentials, "c");
        Object objCreateFailure = null;
        try {
            File fileCacheFile = ShowCatalog.cacheFile(contextCtx, credentials);
            // No file means no cache: null is returned from inside the try, before any parsing.
            objCreateFailure = fileCacheFile.exists() ? new JSONObject(FilesKt.readText(fileCacheFile, Charsets.UTF_8)) : null;
            if (objCreateFailure == null) {
                return null;
            }
            HashMap map = new HashMap();
            // Each top-level key becomes one map entry, and its array becomes that entry's item
            // list, kept in array order.
            Iterator<String> itKeys = ((JSONObject) objCreateFailure).keys();
            Intrinsics.checkNotNullExpressionValue(itKeys, "keys(...)");
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                JSONArray jSONArray2 = ((JSONObject) objCreateFailure).getJSONArray(next);
                ArrayList arrayList = new ArrayList(jSONArray2.length());
                int length = jSONArray2.length();
                int i2 = 0;
                while (i2 < length) {
                    JSONObject jSONObject = jSONArray2.getJSONObject(i2);
                    // getInt throws when "id" is absent. A single bad entry therefore discards the
                    // whole cache, not just that entry.
                    int i3 = jSONObject.getInt("id");
                    // optString returns "" for an absent key, so every text field except "t"
                    // defaults to an empty string.
                    String strOptString = jSONObject.optString("n");
                    Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
                    String strOptString2 = jSONObject.optString("c");
                    Intrinsics.checkNotNullExpressionValue(strOptString2, "optString(...)");
                    String strOptString3 = jSONObject.optString("cat");
                    Intrinsics.checkNotNullExpressionValue(strOptString3, "optString(...)");
                    String strOptString4 = jSONObject.optString("g");
                    Intrinsics.checkNotNullExpressionValue(strOptString4, "optString(...)");
                    String strOptString5 = jSONObject.optString("r");
                    Intrinsics.checkNotNullExpressionValue(strOptString5, "optString(...)");
                    String strOptString6 = jSONObject.optString("d");
                    Intrinsics.checkNotNullExpressionValue(strOptString6, "optString(...)");
                    String strOptString7 = jSONObject.optString("x");
                    Intrinsics.checkNotNullExpressionValue(strOptString7, "optString(...)");
                    String strOptString8 = jSONObject.optString("t");
                    // An empty "t" becomes null, undoing SaveGradeCache, which writes a null
                    // tmdbId as "".
                    if (strOptString8.length() == 0) {
                        strOptString8 = null;
                    }
                    // "a" is read with optLong, so it is 0 when absent.
                    VodItem vodItem = new VodItem(i3, strOptString, strOptString2, strOptString3, strOptString4, strOptString5, strOptString6, strOptString7, strOptString8, jSONObject.optLong("a"), null, 0, 31744);
                    String strOptString9 = jSONObject.optString("u");
                    Intrinsics.checkNotNull(strOptString9);
                    // SaveGradeCache writes "u" only for negative ids. An empty value adds nothing
                    // to urlCache.
                    if (strOptString9.length() > 0) {
                        jSONArray = jSONArray2;
                        ConcurrentHashMap concurrentHashMap = ShowLoader.urlCache;
                        Integer num = vodItem.id;
                        i = length;
                        // urlCache is filled during parsing, so entries already added stay there
                        // even when a later entry fails and the method returns null.
                        ShowLoader.urlCache.put(num, strOptString9);
                    } else {
                        jSONArray = jSONArray2;
                        i = length;
                    }
                    arrayList.add(vodItem);
                    i2++;
                    jSONArray2 = jSONArray;
                    length = i;
                }
                Intrinsics.checkNotNull(next);
                // The map is a HashMap, so the key order of the file is not kept.
                map.put(next, arrayList);
            }
            objCreateFailure = map;
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        // A caught failure arrives as a kotlin.Result.Failure and becomes null, the same result as a missing
        // file.
        return (Map) (objCreateFailure instanceof kotlin.Result.Failure ? null : objCreateFailure);
    }
}
