package app.login

import com.ixmerex.tv.ui.login.LoginActivity

/** Runs alongside the device-code poller, which cancels it once polling ends. */
suspend fun loginWatchCoroutine(activity: LoginActivity, myStep: Int) {
    // Suspends for the countdown. A cancel from the poller ends it early.
    activity.runCodeCountdown(myStep)
}
