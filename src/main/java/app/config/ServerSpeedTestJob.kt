/*
 * Probes every server of the account in parallel, then switches the active profile to the chosen
 * server. coroutineScope returns only after all ProbeLatencyJob children finish, so pingResults is
 * complete before it is read. A switch needs a successful cloud sync first and rechecks the active
 * server after it.
 */
package app.config

import android.util.Log
import app.media.activeProfile
import app.http.HttpUtil.extractHost
import app.media.normalizeSource
import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Testa a velocidade de todos os servidores da conta e muda automaticamente
// para o mais rápido.
suspend fun ServerSpeedTestJob(servers: List<String>, at: ConfigActivity) {
    coroutineScope {
        servers.map { server ->
            launch { ProbeLatencyJob(at, server) }
        }.joinAll()
    }
    at.testingAll = false
    at.hasLatencyResults = true
    val answered = at.pingResults.values.count { it >= 0 }
    // best is the first entry of getServers() whose result is 0 or more. A server missing from
    // pingResults counts as -1, meaning it did not answer.
    val best = at.getServers().firstOrNull { (at.pingResults[it] ?: -1L) >= 0L }
    Log.i("IxmeRexConfig", "teste: $answered de ${servers.size} responderam; mais rapido ${best?.let { extractHost(it) }}")
    val currentKey = normalizeSource(activeProfile()?.server)
    when {
        best == null -> {
            at.setNotice("Nenhum servidor respondeu. Confira a internet do aparelho.", true)
            at.renderState()
        }
        normalizeSource(best) == currentKey -> {
            at.setNotice("O servidor atual já é o mais rápido.", false)
            at.renderState()
        }
        else -> {
            val synced = at.awaitCloudSync()
            if (!synced) {
                at.setNotice("Teste feito, mas o servidor não foi trocado. ${at.networkErrorMessage}", true)
                at.renderState()
            } else if (normalizeSource(best) != normalizeSource(activeProfile()?.server)) {
                withContext(Dispatchers.IO) { SuspendCategoryLookup(best, null).invokeSuspend(Unit) }
                at.launcherOnExit = true
                at.loadAccountInfo()
                // The notice says the switch takes effect on returning to the TV, which goes with
                // the launcherOnExit flag set above.
                at.setNotice("Servidor trocado para ${extractHost(best)} (o mais rápido). Vale quando você voltar para a TV.", false)
                at.renderState()
            } else {
                at.setNotice("O servidor atual já é o mais rápido.", false)
                at.renderState()
            }
        }
    }
}
