/*
 * Coroutine body that downloads the published version descriptor and turns it into a RemoteVersion
 * of version text and changelog. invoke builds a fresh copy through create and runs it with Unit.
 */
package app.config;

import app.http.HttpUtil;

import app.media.RemoteVersion;

import org.json.JSONObject;
import kotlin.ResultKt;

public final class FetchVersionAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public FetchVersionAction(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchVersionAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FetchVersionAction(continuation);
    }

    // Reads the published version; any failure or missing version yields null.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RemoteVersion version = null;
        try {
            // Passes 10000L and a browser-style User-Agent string to fetchParsed. Any exception
            // thrown here or below is swallowed by the catch.
            Object parsed = HttpUtil.fetchParsed(10000L, "https://updates.example/apk/version", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            JSONObject o;
            // A reply that is not a JSON object leaves o null, which ends in an empty version and
            // a null result.
            if (parsed instanceof JSONObject) {
                o = (JSONObject) parsed;
            } else {
                o = null;
            }
            String optString;
            if (o != null) {
                // optString gives "" when the key is missing, so a missing version and an empty
                // one are both treated as no update.
                optString = o.optString("version");
            } else {
                optString = null;
            }
            String str = "";
            if (optString == null) {
                optString = str;
            }
            if (optString.length() != 0) {
                // A missing changelog becomes "", so a RemoteVersion is never built with a null
                // changelog.
                String optString2 = o != null ? o.optString("changelog") : null;
                if (optString2 != null) {
                    str = optString2;
                }
                version = new RemoteVersion(optString, str);
            }
        } catch (Exception unused) {
        }
        return version;
    }
}
