/*
 * Routes clicks from the config and games screens by an integer action code: 0 cancels, 1 saves, 2
 * registers a duplicate as new, 3 removes a profile, 4 resets, 5 focuses a text field, and any
 * other code opens the match list. Actions 0 to 3 check ConfigActivity's testing flag, so a login
 * test or removal in progress blocks new ones. Saving validates the form and detects a duplicate
 * account, keeping the entered triple in pingJob for the duplicate form's save and register
 * buttons to reuse.
 */
package app.config

import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.media.ItemStatus
import app.media.prefs
import com.ixmerex.tv.ui.LauncherActivity
import com.ixmerex.tv.ui.config.ConfigActivity
import com.ixmerex.tv.ui.jogos.JogosActivity
import kotlinx.coroutines.launch

class ConfigClickListener(
    val target: dispatch.ScreenHost,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // cancelar
            0 -> with(target as ConfigActivity) { if (!testing) closeForm() }
            // salvar: valida o formulário e testa o login
            1 -> with(target as ConfigActivity) {
                // A null pendingAction makes save a no-op, and the duplicate state is handled
                // before any validation.
                val mode = pendingAction
                if (mode == ProfileAction.DUPLICADO) {
                    // In the duplicate state, save registers the stored account as a new profile
                    // with status RESERVA, whereas action 2 uses status NOVO. With no stored
                    // triple nothing happens.
                    if (!testing) pingJob?.let {
                        startLoginTest(
                            ProfileAction.NOVO,
                            target = null,
                            server = it.first, username = it.second, password = it.third, status = ItemStatus.RESERVA
                        )
                    }
                    return
                }
                if (testing || mode == null) return
                val server = ui.serverInput.texto.trim()
                val username = ui.usernameInput.texto.trim()
                val password = ui.passwordInput.texto.trim()
                if (server.isEmpty() || username.isEmpty() || password.isEmpty()) {
                    showFormError("Preencha servidor, usuário e senha.")
                    return
                }
                // An empty list from serversFrom is taken as an unusable address.
                if (app.media.serversFrom(server).isEmpty()) {
                    showFormError("Endereço de servidor inválido. Exemplo: http://servidor.com:8080")
                    return
                }
                showFormError(null)
                // Duplicado: a mesma conta (usuário + senha) já existe, mas
                // algum servidor deste cadastro não está entre os dela.
                if (mode == ProfileAction.NOVO) {
                    // A profile counts as the same account when user and password match and at
                    // least one parsed server is neither in its servers list nor equal to its main
                    // server. For example, entering servers A and B for a profile holding only A
                    // matches, while entering only A does not.
                    val base = app.media.serversFrom(server)
                    val same = app.media.allProfiles().firstOrNull { p ->
                        p.username == username && p.password == password &&
                            base.isNotEmpty() && base.any { !(it in p.servers || it == p.server) }
                    }
                    if (same != null) {
                        // The entered values are kept so the duplicate form can still test them
                        // after it replaces the current form.
                        pingJob = Triple(server, username, password)
                        showProfileForm(ProfileAction.DUPLICADO, same)
                        return
                    }
                }
                startLoginTest(mode, editTarget, server, username, password, ItemStatus.RESERVA)
            }
            // duplicado: cadastra a conta como nova
            2 -> with(target as ConfigActivity) {
                if (testing) return
                pingJob?.let {
                    startLoginTest(
                        ProfileAction.NOVO,
                        target = null,
                        server = it.first, username = it.second, password = it.third, status = ItemStatus.NOVO)
                }
            }
            // remover perfil
            3 -> with(target as ConfigActivity) {
                if (testing) return
                // The local name shadows the listener's target property. Only a profile being
                // edited can be removed.
                val target = editTarget ?: return
                // testing is set before launching, so further clicks on actions 0 to 3 return
                // early while the removal runs.
                testing = true
                setLoadingText("Removendo…")
                scope.launch { removeProfile(this@with, target) }
            }
            // reset: cancela o trabalho em curso, apaga as preferências e
            // volta ao launcher
            4 -> with(target as ConfigActivity) {
                updateJob?.cancel()
                // commit writes synchronously, so the preferences are already empty when the
                // launcher starts.
                prefs.edit().clear().commit()
                startActivity(
                    Intent(this, LauncherActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
            // campo de texto: foca e abre o teclado
            5 -> with(target as ConfigActivity) {
                rootView = view!!
                hasNotice = true
                view.requestFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
            // tela de jogos
            else -> with(target as JogosActivity) { showMatchList() }
        }
    }
}
