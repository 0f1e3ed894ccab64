package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

import a5.p_2;
import g5.a0_2;
import q4.j_2;
import u4.e_2;
import w4.i_2;

/**
 * Runs a named call with the given arguments and always yields a JSONObject, empty when the result
 * is anything else.
 */
public final class JsonCallContinuation extends i_2 implements p_2 {
    public final Object[] args;
    public final String functionName;

    public JsonCallContinuation(String str, e_2 continuation, Object[] objArr) {
        super(continuation);
        this.args = objArr;
        this.functionName = str;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((JsonCallContinuation) e((a0_2) obj, (e_2) obj2)).g(j_2.a);
    }

    @Override
    public final e_2 e(Object obj, e_2 continuation) {
        return new JsonCallContinuation(this.functionName, continuation, this.args);
    }

    @Override
    public final Object g(Object result) {
        z4.a.P1(result);
        JSONArray jSONArray = new JSONArray();
        // Arguments go into the array in their given order.
        for (Object obj : this.args) {
            jSONArray.put(obj);
        }
        Object objCallNative = z4.a.l0(this.functionName, jSONArray);
        JSONObject jSONObject = objCallNative instanceof JSONObject ? (JSONObject) objCallNative : null;
        // Null and non-object results become an empty object, so callers never get null.
        return jSONObject == null ? new JSONObject() : jSONObject;
    }
}
