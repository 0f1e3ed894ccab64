package app.login

import org.json.JSONArray
import org.json.JSONObject

/**
 * Named calls to the app's back end through callNative (see the bridge table in the notes). They
 * block, so callers run them on Dispatchers.IO.
 */
object api {

    /** Runs a named call and always yields a JSONObject, empty when the result is anything else. */
    fun jsonCall(name: String, vararg args: Any?): JSONObject {
        val array = JSONArray()
        // Arguments go into the array in their given order.
        for (arg in args) array.put(arg)
        // Null and non-object results become an empty object, so callers never get null.
        return callNative(name, array) as? JSONObject ?: JSONObject()
    }

    /** Like jsonCall, except a result that is not a JSONObject becomes null. */
    fun jsonResult(name: String, vararg args: Any?): JSONObject? {
        val array = JSONArray()
        for (arg in args) array.put(arg)
        // Callers must handle null: arrays, strings and null results all end here.
        return callNative(name, array) as? JSONObject
    }
}

/**
 * Sends the session's uid and idToken with the server settings to firestoreSync; the outcome is
 * not returned.
 */
fun saveServerToAccount(
    session: JSONObject,
    xstreamServer: String,
    xstreamUsername: String,
    xstreamPassword: String,
    serverList: JSONArray,
) {
    // Any Throwable from building the JSON or the call is caught here instead of propagating.
    runCatching {
        // optString yields an empty string for a missing uid or idToken, so the call still goes out.
        callNative(
            "firestoreSync",
            JSONArray()
                .put(session.optString("uid"))
                .put(session.optString("idToken"))
                .put(
                    JSONObject()
                        .put("xstreamServer", xstreamServer)
                        .put("xstreamUsername", xstreamUsername)
                        .put("xstreamPassword", xstreamPassword)
                        .put("serverList", serverList),
                ),
        )
    }
}
