package app.media;

import org.json.JSONObject;

/**
 * Coroutine body that runs ChannelStoreKt.importJson on the captured JSON.
 */
public final class JsonImportContinuation extends w4.i_2 implements a5.p_2 {
    public Object L$0;
    public final JSONObject $json;

    public JsonImportContinuation(JSONObject json, u4.e_2 continuation) {
        super(continuation);
        this.$json = json;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        JsonImportContinuation continuation = (JsonImportContinuation) e((g5.a0_2) obj, (u4.e_2) obj2);
        q4.j_2 unit = q4.j_2.a;
        continuation.g(unit);
        return unit;
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        // Each start gets a new instance with the same json, and the scope stored in L$0.
        JsonImportContinuation continuation2 = new JsonImportContinuation(this.$json, continuation);
        continuation2.L$0 = obj;
        return continuation2;
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        g5.a0_2 coroutineScope = (g5.a0_2) this.L$0;
        JSONObject json = this.$json;
        try {
            // Anything thrown by the import is caught here and handed to z4.a.h0.
            ChannelStoreKt.importJson(json);
        } catch (Throwable th) {
            z4.a.h0(th);
        }
        return q4.j_2.a;
    }
}
