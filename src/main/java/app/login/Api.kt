package app.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Named calls to the app's back end through callNative (see the bridge table in the notes). The
 * bodies are the suspend lambdas JsonCallContinuation and JsonResultContinuation; they run on
 * Dispatchers.IO.
 */
object api {

    /** Runs a named call and always yields a JSONObject, empty when the result is anything else. */
    @Suppress("UNCHECKED_CAST")
    suspend fun jsonCall(name: String, vararg args: Any?): JSONObject =
        withContext(Dispatchers.IO, JsonCallContinuation(name, null, args) as suspend CoroutineScope.() -> JSONObject)

    /** Like jsonCall, except a result that is not a JSONObject becomes null. */
    @Suppress("UNCHECKED_CAST")
    suspend fun jsonResult(name: String, vararg args: Any?): JSONObject? =
        withContext(Dispatchers.IO, JsonResultContinuation(name, null, args) as suspend CoroutineScope.() -> JSONObject?)
}

/**
 * Sends the session's uid and idToken with the server settings to firestoreSync (the body is the
 * suspend lambda FirestoreSyncContinuation); the outcome is not returned.
 */
@Suppress("UNCHECKED_CAST")
suspend fun saveServerToAccount(
    session: JSONObject,
    xstreamServer: String,
    xstreamUsername: String,
    xstreamPassword: String,
    serverList: JSONArray,
) {
    withContext(
        Dispatchers.IO,
        FirestoreSyncContinuation(session, xstreamServer, xstreamUsername, xstreamPassword, serverList, null)
            as suspend CoroutineScope.() -> Unit,
    )
}
