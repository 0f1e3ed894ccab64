package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

import a5.p_2;
import g5.a0_2;
import q4.j_2;
import u4.e_2;
import w4.i_2;

/**
 * Like JsonCallContinuation, except a result that is not a JSONObject becomes null.
 */
public final class JsonResultContinuation extends i_2 implements p_2 {
    public final Object[] args;
    public final String functionName;

    public JsonResultContinuation(String str, e_2 continuation, Object[] objArr) {
        super(continuation);
        this.args = objArr;
        this.functionName = str;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((JsonResultContinuation) e((a0_2) obj, (e_2) obj2)).g(j_2.a);
    }

    @Override
    public final e_2 e(Object obj, e_2 continuation) {
        return new JsonResultContinuation(this.functionName, continuation, this.args);
    }

    @Override
    public final Object g(Object result) {
        z4.a.P1(result);
        JSONArray jSONArray = new JSONArray();
        for (Object obj : this.args) {
            jSONArray.put(obj);
        }
        Object objCallNative = z4.a.l0(this.functionName, jSONArray);
        if (objCallNative instanceof JSONObject) {
            return (JSONObject) objCallNative;
        }
        // Callers must handle null: arrays, strings and null results all end here.
        return null;
    }
}
