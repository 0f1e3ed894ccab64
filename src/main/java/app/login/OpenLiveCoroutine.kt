package app.login

import android.content.Intent
import com.ixmerex.tv.ui.live.LiveActivity
import com.ixmerex.tv.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs background preparation off the main thread, then hands off to LiveActivity. */
suspend fun openLiveCoroutine(activity: LoginActivity) {
    // `defaults()` runs on the IO dispatcher, and the activity switch waits for it to finish.
    withContext(Dispatchers.IO) { defaults() }
    activity.startActivity(Intent(activity, LiveActivity::class.java))
    // Finishing removes the login screen from the back stack, so Back does not return to it.
    activity.finish()
}

/**
 * Prepares the live screen's data before it opens (LoadDefaultsCoroutine's ChannelStoreKt.loadDefaults()).
 * The channel store does not exist yet, and LiveActivity loads its own channels, so there is nothing to do here.
 */
fun defaults() {
}
