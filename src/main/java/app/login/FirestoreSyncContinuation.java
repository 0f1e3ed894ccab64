/*
 * Coroutine body that sends a session's xstream server, username, password and server list to the
 * native backend function firestoreSync. The constructor captures the session JSON, the three
 * strings and the list. create copies all five into a new instance bound to the given scope, and
 * invoke runs that instance's invokeSuspend immediately and returns Unit. Any exception thrown
 * while building the request or inside callNative is caught and not rethrown, so a failed sync
 * never reaches the caller.
 */
package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class FirestoreSyncContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;
    /**
     * Only its uid and idToken entries are read, to address the call below.
     */
    public final JSONObject session;
    public final String xstreamServer;
    public final String xstreamUsername;
    public final String xstreamPassword;
    public final JSONArray serverList;

    public FirestoreSyncContinuation(JSONObject jSONObject, String str, String str2, String str3, JSONArray jSONArray, Continuation continuation) {
        super(2, continuation);
        this.session = jSONObject;
        this.xstreamServer = str;
        this.xstreamUsername = str2;
        this.xstreamPassword = str3;
        this.serverList = jSONArray;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FirestoreSyncContinuation firestoreSyncContinuation = (FirestoreSyncContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        firestoreSyncContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FirestoreSyncContinuation firestoreSyncContinuation = new FirestoreSyncContinuation(this.session, this.xstreamServer, this.xstreamUsername, this.xstreamPassword, this.serverList, continuation);
        firestoreSyncContinuation.coroutineScope = obj;
        return firestoreSyncContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any request is built.
        ResultKt.throwOnFailure(result);
        try {
            // Arguments are positional: uid, then idToken, then one object holding the four sync
            // fields; optString returns a default instead of throwing when a key is missing.
            BackendKt.callNative("firestoreSync", new JSONArray().put(this.session.optString("uid")).put(this.session.optString("idToken")).put(new JSONObject().put("xstreamServer", this.xstreamServer).put("xstreamUsername", this.xstreamUsername).put("xstreamPassword", this.xstreamPassword).put("serverList", this.serverList)));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
