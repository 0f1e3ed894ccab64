/*
 * Checks for an app update by fetching the published version on the IO dispatcher and comparing it
 * with the installed one. It then sets ConfigActivity's updateState and status text, binds the
 * update info whenever a version came back, and finishes with renderState.
 */
package app.config

import android.util.Log
import app.config.FetchVersionAction
import app.media.isNewer
import com.ixmerex.tv.ui.config.ConfigActivity
import app.live.DebugFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Consulta a versão publicada e compara com a instalada.
suspend fun ConfigUpdateCheckJob(at: ConfigActivity) {
    val remote = withContext(Dispatchers.IO) { fetchRemoteVersion() }
    // With the debug flag on, the installed version is treated as 0.0, so a published version
    // normally compares as newer.
    val current = if (DebugFlags.updateTest) "0.0" else at.getAppVersion()
    Log.i("IxmeRexConfig", "atualizacao: instalada $current, publicada ${remote?.version}")
    if (remote == null) {
        at.updateState = UpdateState.ERRO
        at.ui.updateStatus.text = "Não consegui falar com o servidor de atualização."
    } else if (isNewer(remote.version, current)) {
        at.updateState = UpdateState.DISPONIVEL
        at.updateInfo = remote
        at.ui.updateStatus.text = "A versão ${remote.version} está disponível."
        at.bindUpdateInfo(remote)
    } else {
        at.updateState = UpdateState.NENHUMA
        at.ui.updateStatus.text = "Você já está na versão mais recente (${at.getAppVersion()})."
        at.bindUpdateInfo(remote)
    }
    at.renderState()
}
