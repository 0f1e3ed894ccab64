/*
 * Removes a profile remotely after a cloud sync, then reloads profiles and refreshes the
 * configuration screen. If the sync or the removal fails, it shows a notice instead. Both paths
 * clear testing and the loading text before returning.
 */
package app.config

import android.util.Log
import app.media.Profile
import app.media.loadProfiles
import app.http.HttpUtil.extractHost
import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeProfile(activity: ConfigActivity, profile: Profile) {
    val synced = awaitCloudSync(activity)
    if (!synced) {
        activity.testing = false
        activity.setLoadingText(null)
        activity.setNotice(activity.networkErrorMessage)
        return
    }
    val removed = withContext(Dispatchers.IO) { removeProfileRemote(profile) }
    activity.testing = false
    activity.setLoadingText(null)
    if (!removed) {
        activity.setNotice("Não consegui remover este perfil.")
        return
    }
    Log.i("IxmeRexConfig", "perfil removido: ${extractHost(profile.server)}")
    activity.closeForm()
    activity.profiles = loadProfiles()
    // Caps the selected index at the new list size, e.g. 3 becomes 2 when two profiles remain.
    activity.selectedProfile = activity.selectedProfile.coerceAtMost(activity.profiles.size)
    activity.selectedServer = 0
    activity.setError("Perfil ${extractHost(profile.server)} removido.", keepFocus = false)
    activity.renderState()
}
