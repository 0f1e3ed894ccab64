package async

import com.ixmerex.tv.ui.live.LiveActivity

/** Posts the live screen's update prompt (prefetchTask) again in 5 s, as LiveActivity.checkUpdate does. */
fun schedulePrefetch(activity: LiveActivity) {
    val task = activity.prefetchTask ?: return
    activity.prefetchScheduled = true
    activity.handler.postDelayed(task, 5000L)
}

/** The list of a cached snapshot file of the active server (LoadFileContinuation), or null. */
fun loadPlaylist(activity: LiveActivity, file: java.io.File): app.media.AgendaIndex? {
    val creds = activity.serverConfig ?: runtime.currentUser() ?: return null
    return app.media.ProfileRepository.indexOfSnapshot(file, creds)
}
