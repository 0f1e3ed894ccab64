/*
 * Follows the same call path as the JSON call body: append args to a JSONArray in order, call the
 * named native function and return the reply. Any reply that is not a JSONObject, null included,
 * yields null here, so callers must handle a null result.
 */
package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class JsonResultContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Object[] args;
    public final String functionName;

    public JsonResultContinuation(String str, Continuation continuation, Object[] objArr) {
        super(2, continuation);
        this.args = objArr;
        this.functionName = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JsonResultContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept, since the body never uses it.
        return new JsonResultContinuation(this.functionName, continuation, this.args);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        JSONArray jSONArray = new JSONArray();
        for (Object obj : this.args) {
            jSONArray.put(obj);
        }
        Object objCallNative = BackendKt.callNative(this.functionName, jSONArray);
        if (objCallNative instanceof JSONObject) {
            return (JSONObject) objCallNative;
        }
        // Returning null rather than an empty object lets callers tell a missing or non-object
        // reply apart from an empty one.
        return null;
    }
}
