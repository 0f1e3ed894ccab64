/*
 * Sends the email and password to the backend as sign-up when the confirm field is shown, else as
 * sign-in; failure restores the button and shows an error, success joins the Google profile path.
 */
package app.login

import com.ixmerex.tv.ui.login.LoginActivity

suspend fun emailLoginCoroutine(activity: LoginActivity, email: String, password: String, label: String) {
    val isSignup = activity.confirmPasswordShown
    val callFn = if (isSignup) "signUpWithEmail" else "signInWithEmail"
    val res = activity.callFunction(callFn, email, password)
    if (!res.optBoolean("ok")) {
        activity.resetButton(activity.ui.loginButton, label)
        val err = res.optString("error")
        activity.setTextOrHide(activity.ui.errorText, err.ifEmpty { "Erro de autenticação" })
        return
    }
    activity.processGoogleProfile(res, activity.ui.loginButton, label)
}
