/*
 * Each validating click reads the screen's fields, sets the shared activity.loading flag, disables
 * and relabels the button, then launches the matching coroutine on activity.scope, which on
 * failure restores the button or otherwise moves on. The sign-in and sign-up toggle, step change
 * and cancel handlers change screen state directly and skip the loading guard.
 */
package app.login

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.HostScreen
import com.ixmerex.tv.ui.login.LoginActivity
import kotlinx.coroutines.launch

/**
 * Click handlers of the login screen. [mode] picks the handler:
 * 0 = start Google sign-in, 1 = email sign-in or sign-up, 2 = server connect,
 * 3 = switch between sign-in and sign-up, 4 = go to step 1, 5 = cancel the device-code wait,
 * anything else = focus the clicked view and show the soft keyboard.
 */
class LoginClickListener(
    val activity: LoginActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The loading flag is set before launching, so repeated clicks while a sign-in is
                // running start only one coroutine.
                if (activity.loading) return
                val button = activity.ui.googleButton
                activity.loading = true
                button.isEnabled = false
                button.alpha = 0.75f
                button.text = "Iniciando…"
                activity.scope.launch { loginStartCoroutine(activity) }
                return
            }
        1 -> {
                if (activity.loading) return
        
                // The email is trimmed but the password is not, so spaces inside or around a
                // password are sent as typed.
                val email = activity.ui.emailInput.texto.trim()
                val password = activity.ui.passwordInput.texto
        
                // Clearing the old error first means a corrected retry never shows a stale message
                // next to a new one.
                activity.setTextOrHide(activity.ui.errorText, null)
        
                if (email.isEmpty() || password.isEmpty()) {
                    activity.setTextOrHide(activity.ui.errorText, "Preencha email e senha")
                    return
                }
        
                // The confirm match and the six-character minimum apply only in sign-up mode;
                // sign-in accepts any non-empty password. Example: "abc12" with a matching confirm
                // fails here because 5 < 6.
                if (activity.confirmPasswordShown) {
                    if (password != activity.ui.confirmInput.texto) {
                        activity.setTextOrHide(activity.ui.errorText, "As senhas não coincidem")
                        return
                    }
                    if (password.length < 6) {
                        activity.setTextOrHide(activity.ui.errorText, "Senha deve ter ao menos 6 caracteres")
                        return
                    }
                }
        
                val isSignup = activity.confirmPasswordShown
                // label is the button's idle text, passed on so emailLoginCoroutine can put it
                // back if the call fails.
                val label = if (isSignup) "Criar conta" else "Entrar"
        
                activity.loading = true
                activity.ui.loginButton.isEnabled = false
                activity.ui.loginButton.alpha = 0.75f
                activity.ui.loginButton.text = if (isSignup) "Criando conta…" else "Entrando…"
        
                activity.scope.launch {
                    emailLoginCoroutine(activity, email, password, label)
                }
                return
            }
        2 -> {
                if (activity.loading) return
        
                // Here both name and password are trimmed, while the server URL is kept as typed
                // and only checked for being empty.
                val name = activity.ui.userInput.texto.trim()
                val pass = activity.ui.step2PasswordInput.texto.trim()
                val url = activity.ui.serverInput.texto
        
                activity.setTextOrHide(activity.ui.step2ErrorText, null)
        
                if (name.isEmpty() || pass.isEmpty() || url.isEmpty()) {
                    activity.setTextOrHide(activity.ui.step2ErrorText, "Preencha todos os campos")
                    return
                }
        
                activity.loading = true
                activity.ui.connectButton.isEnabled = false
                activity.ui.connectButton.alpha = 0.75f
                activity.ui.connectButton.text = "Conectando…"
        
                activity.scope.launch {
                    serverLoginCoroutine(activity, name, pass, url)
                }
                return
            }
        3 -> {
                // Flipping this flag is what later makes the email handler check the confirm field
                // and makes emailLoginCoroutine call sign-up instead of sign-in.
                activity.confirmPasswordShown = !activity.confirmPasswordShown
                val isSignup = activity.confirmPasswordShown
        
                activity.ui.confirmInput.visibility =
                    if (isSignup) View.VISIBLE else View.GONE
        
                activity.ui.titleView.text = if (isSignup) "Crie sua conta" else "Entrar na conta"
                activity.ui.subtitleView.text =
                    if (isSignup) "Grátis · sincroniza em todos os aparelhos" else "Bem-vindo de volta!"
        
                activity.ui.loginButton.text = if (isSignup) "Criar conta" else "Entrar"
        
                HostScreen.setSplitText(
                    activity.ui.createAccountButton,
                    if (isSignup) "Já tenho conta." else "Não tenho conta.",
                    if (isSignup) "Entrar" else "Criar conta",
                )
        
                activity.setTextOrHide(activity.ui.errorText, null)
                // The focus chain is rebuilt because showing or hiding the confirm field changes
                // which views can take focus.
                activity.linkFocusChain(activity.collectFocusableViews())
        
                val ui = activity.ui
                val container = ui.panel
                if (container != null) {
                    // Posting defers the margin adjustment until after the current pass, so it
                    // runs once the confirm field's visibility change has been applied; with no
                    // panel nothing is adjusted.
                    container.post(TopMarginAdjuster(container, ui, 1))
                }
                return
            }
        4 -> {
                activity.setStep(1)
                return
            }
        5 -> {
                // Cancelling stops deviceCodePollCoroutine at its next suspension point; clearing
                // pollJob and hiding the overlay matches what the poller itself does when it
                // finishes.
                activity.pollJob?.cancel()
                activity.pollJob = null
                activity.hideQrOverlay()
                return
            }
            else -> {
                // The view is recorded as lastFocusedView and navigatedByKey is set before
                // focusing it; SHOW_FORCED asks the input method to open the keyboard for that
                // view.
                activity.lastFocusedView = view!!
                activity.navigatedByKey = true
                view.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
                return
            }
        }
    }
}
