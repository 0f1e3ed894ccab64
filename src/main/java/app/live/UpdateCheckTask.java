/*
 * A coroutine body that fetches a parsed response from a fixed update URL and reads its "version"
 * and "changelog" fields. The fetched version is compared with the installed one only when it is
 * non-empty.
 */
package app.live;

import app.http.HttpUtil;

import app.media.RemoteVersion;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.media.VersionsKt;

/**
 * Returns a RemoteVersion only when the fetched version is non-empty and passes isNewer against
 * the installed one. Otherwise it returns null.
 */
public final class UpdateCheckTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String installed;

    public UpdateCheckTask(String installed, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.installed = installed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateCheckTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies only the installed version string into the new task.
        return new UpdateCheckTask(this.installed, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.installed;
        Intrinsics.checkNotNullParameter(str, "installed");
        RemoteVersion remoteVersion = null;
        try {
            Object fetchParsed = HttpUtil.fetchParsed(10000L, "https://updates.example/apk/version", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            // A response that is not a JSON object, or a null response, is handled as "no data".
            // The version then becomes "" and the task returns null.
            JSONObject json = fetchParsed instanceof JSONObject ? (JSONObject) fetchParsed : null;
            String optString = json != null ? json.optString("version") : null;
            if (optString == null) {
                // optString already yields "" for a missing key, so null reaches here only when
                // json is null.
                optString = "";
            }
            // The argument order is (fetched, installed). Only a fetched version judged newer
            // produces a result.
            if (optString.length() > 0 && VersionsKt.isNewer(optString, str)) {
                String changelog = json != null ? json.optString("changelog") : null;
                // A missing changelog becomes "", so RemoteVersion always receives a non-null
                // string.
                remoteVersion = new RemoteVersion(optString, changelog != null ? changelog : "");
            }
        } catch (Exception unused) {
        }
        // remoteVersion stays null when the fetch or the parsing throws, because the catch block
        // is empty.
        return remoteVersion;
    }
}
