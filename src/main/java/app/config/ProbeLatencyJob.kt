package app.config

import com.ixmerex.tv.ui.config.ConfigActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Mede a latência de um servidor e guarda o resultado (-1 quando não responde).
suspend fun ProbeLatencyJob(at: ConfigActivity, server: String) {
    // A null lookup becomes -1, which the speed test counts as no answer.
    val latency = withContext(Dispatchers.IO) { SuspendKeyLookup(server, null).invokeSuspend(Unit) as Long? } ?: -1L
    at.pingResults[server] = latency
    at.testedCount++
    at.renderState()
}
