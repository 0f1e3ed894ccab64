package app.login

import app.http.HttpUtil
import app.media.FirestoreUtil
import org.json.JSONArray
import org.json.JSONObject
import util.Globals

/** The sign-in service: Google device flow and email accounts; it issues uid, idToken and refreshToken. */
const val AUTH_HOST = "https://auth.ixmerex.example"

/**
 * The app's back end (the bridge table in the notes): hands each named call to the service that does it, all
 * through HttpUtil's client. Blocks, so callers run it on Dispatchers.IO. A network failure gives
 * {ok:false, success:false, error}, which every caller reads as a refusal.
 */
fun callNative(name: String, args: JSONArray): Any? = try {
    when (name) {
        "startGoogleDeviceFlow" -> HttpUtil.postJson("$AUTH_HOST/device/code", JSONObject())
        "pollGoogleDeviceFlow" -> signedIn(HttpUtil.postJson("$AUTH_HOST/device/token", args.getJSONObject(0)))
        "signInWithEmail", "signUpWithEmail" -> signedIn(
            HttpUtil.postJson(
                "$AUTH_HOST/accounts/" + (if (name == "signUpWithEmail") "signUp" else "signIn"),
                JSONObject().put("email", args.getString(0)).put("password", args.getString(1)),
            ),
        )
        "registerUser", "firestoreSync" -> patchUser(args)
        "firestoreLoad" -> HttpUtil.getJsonAuthorized(FirestoreUtil.USERS_URL + args.getString(0), args.getString(1))
            ?.optJSONObject("fields")?.let { fields ->
                JSONObject()
                    .put("xstreamServer", FirestoreUtil.readString("xstreamServer", fields))
                    .put("xstreamUsername", FirestoreUtil.readString("xstreamUsername", fields))
                    .put("xstreamPassword", FirestoreUtil.readString("xstreamPassword", fields))
            }
        "login" -> xtreamLogin(args.getString(0), args.getString(1), args.getString(2))
        else -> null
    }
} catch (e: Exception) {
    JSONObject().put("ok", false).put("success", false).put("error", "Falha de conexão: " + e.message)
}

/** After an account sign-in, keeps the profile in prefs "tvmax-firebase-user", where the launcher and playbacks read it. */
private fun signedIn(res: JSONObject): JSONObject {
    if (res.optBoolean("ok") && res.optString("uid").isNotEmpty()) {
        val user = JSONObject()
        for (key in listOf("uid", "idToken", "refreshToken", "email", "displayName")) user.put(key, res.optString(key))
        Globals.prefs.edit().putString("tvmax-firebase-user", user.toString()).apply()
    }
    return res
}

/** PATCHes args [uid, idToken, values] (strings, or a JSONArray of strings) into the user's Firestore document. */
private fun patchUser(args: JSONArray): JSONObject {
    val values = args.getJSONObject(2)
    val fields = JSONObject()
    for (key in values.keys()) {
        val value = values.get(key)
        fields.put(
            key,
            if (value is JSONArray) {
                val items = JSONArray()
                for (i in 0 until value.length()) items.put(JSONObject().put("stringValue", value.optString(i)))
                JSONObject().put("arrayValue", JSONObject().put("values", items))
            } else {
                JSONObject().put("stringValue", value.toString())
            },
        )
    }
    HttpUtil.patchFields(FirestoreUtil.USERS_URL + args.getString(0), args.getString(1), fields)
    return JSONObject().put("ok", true)
}

/**
 * Checks the account on the Xtream Codes server (player_api.php; accepted when user_info.auth is 1) and on
 * success makes it the active profile of prefs "tvmax_config", which runtime.currentUser() reads, and adds the
 * server to "tvmax-server-list".
 */
private fun xtreamLogin(server: String, username: String, password: String): JSONObject {
    val base = (if ("://" in server) server else "http://$server").trimEnd('/')
    val reply = HttpUtil.fetchParsed(
        15000L,
        base + "/player_api.php?username=" + HttpUtil.encodeUrlComponent(username) +
            "&password=" + HttpUtil.encodeUrlComponent(password),
        null,
    ) as? JSONObject
    val info = reply?.optJSONObject("user_info")
    if (info == null || info.optInt("auth") != 1) {
        return JSONObject().put("success", false).put("error", "Usuário ou senha inválidos")
    }
    val status = info.optString("status", "Active")
    if (status != "Active") return JSONObject().put("success", false).put("error", "Conta $status")

    val prefs = Globals.prefs
    val config = runCatching { JSONObject(prefs.getString("tvmax_config", null)!!) }.getOrElse { JSONObject() }
    val profiles = config.optJSONArray("profiles") ?: JSONArray()
    var index = (0 until profiles.length()).firstOrNull {
        profiles.optJSONObject(it)?.let { p -> p.optString("server") == base && p.optString("username") == username } == true
    }
    if (index == null) {
        index = profiles.length()
        profiles.put(JSONObject())
    }
    profiles.getJSONObject(index).put("server", base).put("username", username).put("password", password)
    val servers = prefs.getString("tvmax-server-list", null).orEmpty().split("\n").filter { it.isNotBlank() }
    prefs.edit()
        .putString("tvmax_config", config.put("profiles", profiles).put("active", index).toString())
        .putString("tvmax-server-list", (servers - base + base).joinToString("\n"))
        .apply()
    return JSONObject().put("success", true)
}
