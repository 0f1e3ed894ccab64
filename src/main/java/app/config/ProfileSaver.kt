/*
 * Saves a new or edited profile after a cloud sync, running the request on the IO dispatcher and
 * then updating the configuration screen. A failed sync or an ErrorResult shows a notice. An
 * OkResult resets latency-test state, reloads profiles, reselects the saved profile by key and
 * reports the host it connected to.
 */
package app.config

import android.util.Log
import app.media.ErrorResult
import app.media.ItemStatus
import app.media.OkResult
import app.media.Profile
import app.media.loadProfiles
import app.http.HttpUtil.extractHost
import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveProfile(
    activity: ConfigActivity,
    mode: ProfileAction,
    request: ItemStatus,
    originalProfile: Profile?,
    host: String,
    user: String,
    password: String,
) {
    val synced = awaitCloudSync(activity)
    if (!synced) {
        activity.testing = false
        activity.setLoadingText(null)
        activity.setNotice(activity.networkErrorMessage)
        return
    }
    val result = withContext(Dispatchers.IO) {
        saveProfileRequest(mode, originalProfile, host, user, password, request)
    }
    activity.testing = false
    activity.setLoadingText(null)

    when (result) {
        is ErrorResult -> activity.setNotice(result.message)
        is OkResult -> {
            val verb = if (mode == ProfileAction.EDITAR) "editado" else "adicionado (${request.name.lowercase()})"
            Log.i("IxmeRexConfig", "perfil $verb em ${extractHost(result.server)}")
            // Adding a profile, or editing the active one, sets launcherOnExit, which also selects
            // the longer reload message below.
            if (mode == ProfileAction.NOVO || originalProfile?.active == true) {
                activity.launcherOnExit = true
            }
            // Resets the ping job, results and counters, discarding latency data gathered before
            // the save.
            activity.pingJob = null
            activity.pingResults.clear()
            activity.hasLatencyResults = false
            activity.testedCount = 0
            activity.closeForm()
            activity.profiles = loadProfiles()
            // Finds the saved profile by key; if it is absent, indexOfFirst gives -1, which is
            // clamped to 0.
            activity.selectedProfile = activity.profiles.indexOfFirst {
                it.profileKey == result.key
            }.coerceAtLeast(0)
            activity.selectedServer = 0
            activity.loadAccountInfo()
            val msg = if (activity.launcherOnExit) {
                "Perfil salvo e conectado em ${extractHost(result.server)}. A TV recarrega quando você voltar."
            } else {
                "Perfil salvo (${extractHost(result.server)})."
            }
            activity.setError(msg, keepFocus = false)
            activity.renderState()
        }
    }
}
