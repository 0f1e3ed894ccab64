/*
 * Switches the active profile for ConfigActivity. It waits for cloud sync, writes the choice on
 * the IO dispatcher, then resets the screen's latency state and reloads profiles and account info.
 * Each failure sets a message with true and returns before any state changes.
 */
package app.config

import android.util.Log
import app.http.HttpUtil
import app.media.Profile
import app.media.loadProfiles
import app.media.setActiveProfile
import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConfigActivity.switchProfile(profile: Profile) {
        if (!awaitCloudSync(this)) {
            setError(networkErrorMessage, true)
            return
        }
        val switched = withContext(Dispatchers.IO) { setActiveProfile(profile) }
        if (!switched) {
            setError("Não consegui trocar de perfil.", true)
            return
        }
        Log.i("IxmeRexConfig", "perfil ativo trocado para ${HttpUtil.extractHost(profile.server)}")
        // The ping results, latency flag and tested count are cleared so no result from before the
        // switch is shown.
        launcherOnExit = true
        pingResults.clear()
        hasLatencyResults = false
        testedCount = 0
        profiles = loadProfiles()
        loadAccountInfo()
        setError("Perfil ${HttpUtil.extractHost(profile.server)} ativo. A TV recarrega com ele quando você voltar.", false)
        renderState()
    }
