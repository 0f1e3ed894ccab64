/*
 * Coroutine body that calls a named native backend function with a fixed argument list and always
 * yields a JSONObject. invoke runs a fresh instance from create and returns what invokeSuspend
 * returns. Any reply that is not a JSONObject, null included, becomes a new empty JSONObject, so
 * callers never need a null check.
 */
package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class JsonCallContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Object[] args;
    public final String functionName;

    public JsonCallContinuation(String str, Continuation continuation, Object[] objArr) {
        super(2, continuation);
        this.args = objArr;
        this.functionName = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JsonCallContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept, since the body never uses it.
        return new JsonCallContinuation(this.functionName, continuation, this.args);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        JSONArray jSONArray = new JSONArray();
        // Arguments are appended in order, so args[0] becomes the array's first element.
        for (Object obj : this.args) {
            jSONArray.put(obj);
        }
        Object objCallNative = BackendKt.callNative(this.functionName, jSONArray);
        JSONObject jSONObject = objCallNative instanceof JSONObject ? (JSONObject) objCallNative : null;
        return jSONObject == null ? new JSONObject() : jSONObject;
    }
}
