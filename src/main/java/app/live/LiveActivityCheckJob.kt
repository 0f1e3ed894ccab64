package app.live

import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Baixa logos ausentes em IO; se baixou algo, dispara refresh. */
suspend fun CoroutineScope.checkLiveActivity(activity: LiveActivity) {
    val downloaded = withContext(Dispatchers.IO) { LogoCacheLoader.checkAndDownloadLogos(activity) }
    // Nothing is broadcast when no logo was downloaded, which avoids a needless refresh.
    if (downloaded) LiveActivity.broadcastRefreshTick(activity)
}
