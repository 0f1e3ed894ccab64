/*
 * Logs in to the server the user typed; on success it copies the server to the signed-in account
 * in the background and opens the live screen once.
 */
package app.login

import com.ixmerex.tv.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

suspend fun serverLoginCoroutine(activity: LoginActivity, name: String, pass: String, url: String) {
    val res = activity.callFunction("login", url, name, pass)
    // On failure the Connect button is restored and the server's error, or a default message, is
    // shown.
    if (!res.optBoolean("success")) {
        activity.resetButton(activity.ui.connectButton, "Conectar")
        val err = res.optString("error")
        activity.setTextOrHide(activity.ui.step2ErrorText, err.ifEmpty { "Erro ao conectar" })
        return
    }

    // With a signed-in profile, hand the login and the stored server list to the
    // account in the background.
    val prof = activity.pendingProfile
    val scope = activity.scope
    if (prof != null) {
        val uid = prof.optString("uid")
        if (uid.isNotEmpty()) {
            // The stored list holds one server per line; blank lines are dropped, and a missing
            // preference gives an empty array.
            val existing = JSONArray().also { arr ->
                util.Globals.prefs.getString(
                    "tvmax-server-list", null
                ).orEmpty().split("\n").filter { it.isNotBlank() }.forEach { arr.put(it) }
            }
            scope.launch(Dispatchers.IO) {
                saveServerToAccount(prof, url, name, pass, existing)
            }
        }
    }

    // The loginStarted flag ensures the live screen is opened only once, even if this runs again.
    if (!activity.loginStarted) {
        activity.loginStarted = true
        scope.launch { openLiveCoroutine(activity) }
    }
}
