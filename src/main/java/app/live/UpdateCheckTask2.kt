/*
 * Compares the installed version with the published one and stores the result in pendingUpdate.
 * Once loading has finished, it schedules a prefetch five seconds later.
 */
package app.live

import android.util.Log
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveActivity.checkUpdate() {
    // The debug flag forces the installed version to 0.0. A lookup failure gives an empty string
    // instead of throwing.
    val installed = if (DebugFlags.updateTest) "0.0" else try {
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    } catch (_: Throwable) { "" }
    val remote = withContext(Dispatchers.IO) { Updater.fetchRemoteVersion(installed) }
    Log.i("SampleTvUpdate", "instalada $installed, publicada ${remote?.version ?: "não é maior"}")
    pendingUpdate = remote
    // prefetchScheduled stops repeated checks from posting the prefetch more than once.
    if (!prefetchScheduled && remote != null && loaded) {
        prefetchScheduled = true
        handler.postDelayed(prefetchTask, 5000L)
    }
}
