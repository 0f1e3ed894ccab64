/*
 * Coroutine that fetches a subtitle by the option's file id with a 30000 ms limit and takes the
 * text under the JSON key vtt. Each outcome writes one info line under the CatalogVod tag. A blank
 * reply logs the error key, success logs the length and the remaining key, and an exception logs
 * its class and message. Every failure path falls through to the single return of result.
 */
package app.catalog;

import android.util.Log;

import org.json.JSONObject;

import app.http.HttpUtil;
import app.media.Option;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Baixa o VTT da legenda escolhida; devolve null se não houver texto ou se o download falhar. */
public final class DownloadSubtitleCoroutine extends ContinuationImpl implements Function2 {
    public DownloadSubtitleCoroutine(Option option, Continuation continuation) {
        super(continuation);
        this.source = option;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadSubtitleCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadSubtitleCoroutine(this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String fileId = this.source.fileId;
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        String result = null;
        try {
            // The file id is URL-encoded before being appended as the query value.
            Object response = HttpUtil.fetchParsed(30000L, "https://vod-api.example/os/download?file_id=".concat(HttpUtil.encodeUrlComponent(fileId)),
                    "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            JSONObject json;
            // A reply that parsed to anything other than a JSONObject is treated like an empty
            // object, and its error text is then logged as empty.
            if (response instanceof JSONObject) {
                json = (JSONObject) response;
            } else {
                json = null;
            }
            String vtt;
            if (json != null) {
                vtt = json.optString("vtt");
            } else {
                vtt = null;
            }
            String empty = "";
            // optString yields "" for a missing key, so a null here comes from a non-object reply.
            // It is turned into "" so the blank test below covers both cases.
            if (vtt == null) {
                vtt = "";
            }
            // Whitespace-only text counts as missing, so result stays null.
            if (StringsKt.isBlank(vtt)) {
                String error;
                if (json != null) {
                    error = json.optString("erro");
                } else {
                    error = null;
                }
                Log.i("CatalogVod", "legenda: download sem vtt (" + (error != null ? error : empty) + ")");
            } else {
                Log.i("CatalogVod",
                        "legenda: baixada " + vtt.length() + " chars, cota restante "
                        + String.valueOf(json != null ? json.opt("remaining") : null));
                result = vtt;
            }
        } catch (Exception e) {
            Log.i("CatalogVod", "legenda: download falhou " + e.getClass().getSimpleName() + " " + e.getMessage());
        }
        return result;
    }

    public final Option source;
}
