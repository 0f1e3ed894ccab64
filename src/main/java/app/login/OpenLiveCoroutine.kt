package app.login

import android.content.Intent
import com.ixmerex.tv.ui.live.LiveActivity
import com.ixmerex.tv.ui.login.LoginActivity
import app.playback.LoadDefaultsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Runs background preparation off the main thread, then hands off to LiveActivity. */
suspend fun openLiveCoroutine(activity: LoginActivity) {
    // `defaults()` runs on the IO dispatcher, and the activity switch waits for it to finish.
    withContext(Dispatchers.IO) { defaults() }
    activity.startActivity(Intent(activity, LiveActivity::class.java))
    // Finishing removes the login screen from the back stack, so Back does not return to it.
    activity.finish()
}

/** Prepares the live screen's data before it opens: the body of LoadDefaultsCoroutine (ChannelStoreKt.loadDefaults()). */
@Suppress("UNCHECKED_CAST")
suspend fun defaults(): Any? = coroutineScope { (LoadDefaultsCoroutine(null) as suspend CoroutineScope.() -> Any?)(this) }
