package app.live

import app.media.AgendaIndex
import app.media.Credentials
import app.media.ProfileRepository
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The live list's cache probe and background refresh (ChannelListLoader). */
object ChannelParser {
    /** The cached list of this server, or null: then the list comes from the server. */
    fun tryCreateChannelsTask(activity: LiveActivity, credentials: Credentials): AgendaIndex? =
        ProfileRepository.cachedIndex(activity, credentials)

    /** Fetches the list again (ChannelRefreshTask): a new index when it changed, otherwise null. */
    @Suppress("UNCHECKED_CAST")
    suspend fun refreshChannels(activity: LiveActivity, credentials: Credentials, cached: AgendaIndex): AgendaIndex? =
        coroutineScope { (ChannelRefreshTask(activity, credentials, cached, null) as suspend CoroutineScope.() -> AgendaIndex?)(this) }
}
