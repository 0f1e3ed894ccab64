/*
 * Coroutine body that runs ChannelStoreKt.importJson on a JSON object captured at construction.
 * create builds a fresh instance for each launch, carrying the JSON over and storing the coroutine
 * scope in L$0. invoke calls create and then drives invokeSuspend once with Unit. The body has no
 * suspension points, so that single invokeSuspend call runs the import to completion and returns
 * Unit.
 */
package app.media;

import org.json.JSONObject;
import kotlin.ResultKt;

public final class JsonImportContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final JSONObject $json;

    public JsonImportContinuation(JSONObject json, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$json = json;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JsonImportContinuation continuation = (JsonImportContinuation) e((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        JsonImportContinuation continuation2 = new JsonImportContinuation(this.$json, continuation);
        continuation2.L$0 = obj;
        return continuation2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failed result, so the import runs only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        JSONObject json = this.$json;
        try {
            // Anything thrown by the import is caught here and handed to ResultKt.createFailure.
            ChannelStoreKt.importJson(json);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return kotlin.Unit.INSTANCE;
    }
}
