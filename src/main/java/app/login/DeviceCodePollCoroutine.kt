package app.login

import android.graphics.Color
import app.live.Palette
import com.ixmerex.tv.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Background poller for the "enter this code on another device" step. Waits the `interval`
 * (seconds) of [flow] between polls and adds 5000ms on `slowDown`, capped at 30s, until the
 * backend stops reporting the code as pending. On success it hands the result to the normal
 * sign-in path; on denial it shows the error and closes the code overlay.
 */
suspend fun CoroutineScope.deviceCodePollCoroutine(activity: LoginActivity, flow: JSONObject, myStep: Int) {
    val countdown = launch { loginWatchCoroutine(activity, myStep) }
    // `interval` is in seconds, and 5 is used when it is missing. For example, 5 becomes 5000ms.
    var interval = flow.optInt("interval", 5) * 1000L
    var res: JSONObject
    do {
        // Checked before each wait so a cancelled poller makes no further calls.
        if (!isActive) return
        delay(interval)
        val body = JSONObject()
            .put("deviceCode", flow.optString("deviceCode"))
            .put("clientId", flow.optString("clientId"))
            .put("clientSecret", flow.optString("clientSecret"))
        res = activity.callFunction("pollGoogleDeviceFlow", body)
        val pending = res.optBoolean("pending")
        if (pending && res.optBoolean("slowDown")) {
            // 5000 becomes 10000, then 15000, and so on, never above 30000.
            interval += 5000
            if (interval > 30000L) interval = 30000L
        }
    } while (pending)

    // Polling has ended, so the countdown is no longer needed, whatever the outcome.
    countdown.cancel()
    if (!res.optBoolean("ok")) {
        val err = res.optString("error")
        activity.ui.waitingText.text = err.ifEmpty { "Autorização negada" }
        activity.ui.waitingText.setTextColor(Palette.colorSalmon)
        // Keeps the error visible for 2.5s before the overlay closes.
        delay(2500L)
        // Cleared before the overlay closes, so the cancel handler no longer targets this finished
        // job.
        activity.pollJob = null
        activity.hideQrOverlay()
        return
    }
    activity.ui.waitingText.text = "Autorizado! Entrando…"
    activity.ui.waitingText.setTextColor(Color.parseColor("#49D08B"))
    // Shows the success text briefly before handing off to the normal sign-in path.
    delay(800L)
    activity.pollJob = null
    activity.hideQrOverlay()
    activity.processGoogleProfile(res, activity.ui.googleButton, "Entrar com Google")
}
