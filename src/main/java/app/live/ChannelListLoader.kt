/*
 * Loads the live channel list. A cached list from ChannelParser is shown at once, refreshed on the
 * IO dispatcher, and replaced only if the refresh returns non-null. Without a cache, a progress
 * coroutine runs while the list loads from the current server. Each further server is tried while
 * the result stays a ProfileErrorResult. The progress coroutine is then cancelled, and the result
 * is shown as a playlist or as an error status.
 */
package app.live

import android.util.Log
import app.http.HttpUtil
import app.media.AdultPin
import app.media.Credentials
import app.media.ProfileErrorResult
import app.media.RepoErrorResult
import app.media.ServerResult
import com.ixmerex.tv.ui.live.LiveActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Carrega a lista de canais. Com cache, mostra o cache e atualiza em segundo plano;
 * sem cache, carrega do servidor e, se ele falhar, tenta os outros servidores.
 */
suspend fun CoroutineScope.loadChannelList(
    activity: LiveActivity,
    credentials: Credentials
) {
    val cached = withContext(Dispatchers.IO) {
        ChannelParser.tryCreateChannelsTask(activity, credentials)
    }

    // These holders are shared by reference with showDownloadProgress and the loaders, so the
    // server and status text that the retry loop writes are visible to them while they run.
    val jsonServerConfig = Ref.ObjectRef<Credentials>()
    val jsonCredentials = Ref.ObjectRef<String>()
    val jsonResult = Ref.ObjectRef<Any?>()

    var jsonJob: kotlinx.coroutines.Job? = null
    if (cached == null) {
        val serverUrlStartTime = System.currentTimeMillis()
        jsonServerConfig.element = credentials
        jsonCredentials.element = ""
        // Roda em paralelo até a lista terminar de carregar.
        jsonJob = launch {
            showDownloadProgress(
                serverUrlStartTime,
                activity,
                jsonCredentials,
                jsonServerConfig,
            )
        }

        jsonResult.element = withContext(Dispatchers.IO) {
            (LoadLiveContinuation(activity, jsonServerConfig, null) as suspend CoroutineScope.() -> Any?)(this)
        }
    } else {
        activity.applyPlaylist(cached, true)

        val fresh = withContext(Dispatchers.IO) {
            ChannelParser.refreshChannels(activity, credentials, cached)
        }
        activity.loadStartTime = System.currentTimeMillis()
        if (fresh != null) {
            activity.applyPlaylist(fresh, false)
        }
        // The early return skips the retry loop. jsonJob is still null in this branch, so nothing
        // needs cancelling.
        return
    }

    if (AdultPin.servers().size >= 2) {
        synchronized(AdultPin.triedServers) { AdultPin.triedServers.clear() }
    }

    // Enquanto a lista falhar, tenta os outros servidores.
    for (others in 0 until AdultPin.servers().size - 1) {
        val err = (jsonResult.element as? ProfileErrorResult)?.error ?: continue
        val nowCredentials = jsonServerConfig.element as Credentials
        val candidate = HttpUtil.extractHost(nowCredentials.server) + " não respondeu. "
        // Updates the status text that the progress coroutine was given.
        jsonCredentials.element = candidate

        val ok = withContext(Dispatchers.IO) {
            AdultPin.pauseBeforeNext()
        }

        val next = AdultPin.nextServer()
        // A failed pause or a missing next server uses up this iteration without making a new
        // attempt.
        if (!ok || next == null) continue
        val server = jsonServerConfig.element as Credentials
        // A candidate equal to the current server is skipped rather than reloaded.
        if (next.server == server.server) continue

        val switchedCredentials = jsonServerConfig.element as Credentials
        Log.i(
            "IxmeRexLive",
            "lista: " + HttpUtil.extractHost(switchedCredentials.server) +
                " falhou (${err.message}); tentando " + HttpUtil.extractHost(next.server),
        )
        // The new server is written to both the shared holder and the activity, so the next load
        // and the progress display use it.
        jsonServerConfig.element = next
        activity.serverConfig = next

        jsonResult.element = withContext(Dispatchers.IO) {
            (LiveChannelsLoader(activity, jsonServerConfig, null) as suspend CoroutineScope.() -> Any?)(this)
        }
    }

    // Stops the progress display before the final result or error is shown.
    jsonJob?.cancel()
    when (val result = jsonResult.element as ServerResult) {
        is RepoErrorResult -> {
            activity.applyPlaylist(result.repository, false)
        }
        is ProfileErrorResult -> {
            // Set together with the status message, which tells the user to press OK to retry.
            activity.canRetry = true
            val error = result.error
            val host = error.server
            activity.showStatus(
                "Não foi possível carregar os canais",
                "${error.message}. Servidor $host, perfil ${error.profile}. " +
                    "Aperte OK para tentar de novo.",
                false,
            )
        }
    }
}
