/*
 * Shows the elapsed seconds while the server list downloads. It rewrites the status text once a
 * second until the scope is cancelled. The user and server are read from the refs on every tick.
 */
package app.live

import app.http.HttpUtil
import app.media.Credentials
import com.ixmerex.tv.ui.live.LiveActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.showDownloadProgress(
    startedAt: Long,
    screen: LiveActivity,
    activeUser: Ref.ObjectRef<String>,
    activeServer: Ref.ObjectRef<Credentials>
) {
    while (isActive) {
        // Integer division truncates, so 2,999 ms shows as 2 s.
        val secs = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
        screen.ui.statusText.text =
            "${activeUser.element}Baixando a lista do servidor ${HttpUtil.extractHost(activeServer.element.server)}… $secs s"
        delay(1000)
    }
}
