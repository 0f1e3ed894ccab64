/*
 * Switches the active server in the same order as switchProfile: cloud sync first, the write on
 * IO, then launcherOnExit, account info and a confirmation. Unlike switchProfile, it keeps the
 * ping results and the profile list.
 */
package app.config

import app.http.HttpUtil
import app.media.setActiveServer
import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConfigActivity.switchServer(server: String) {
        if (!awaitCloudSync(this)) {
            setError(networkErrorMessage, true)
            return
        }
        val switched = withContext(Dispatchers.IO) { setActiveServer(server) }
        if (!switched) {
            setError("Não consegui trocar de servidor.", true)
            return
        }
        launcherOnExit = true
        loadAccountInfo()
        setError("Servidor trocado para ${HttpUtil.extractHost(server)}. Vale quando você voltar para a TV.", false)
        renderState()
    }
