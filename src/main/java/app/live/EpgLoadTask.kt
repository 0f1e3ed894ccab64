package app.live

import app.media.Channel
import app.media.Credentials
import com.ixmerex.tv.ui.live.LiveActivity
import app.media.Programme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun LiveActivity.loadEpgFor(channel: Channel, source: Credentials) {
    // Debounce: só baixa depois que o foco assenta.
    delay(400L)
    // The download runs on the IO dispatcher. If the coroutine is cancelled during the delay,
    // nothing is downloaded.
    val epg = withContext(Dispatchers.IO) { (ChannelLoadCoroutine(channel, source, null) as suspend CoroutineScope.() -> List<Programme>?)(this) }
    // Mostra o EPG apenas se o canal focado ainda é o mesmo.
    if (layer == Layer.CHANNELS) {
        val focused = channels.getOrNull(channelIndex)
        if (focused?.channelId == channel.channelId) showEpg(epg, remember = false)
    }
    // Redesenha as legendas dos tiles com o payload "epg".
    val tiles = chAdapter
    // Every tile is refreshed whichever layer is showing. An empty list sends no notification.
    if (tiles.channels.isNotEmpty()) tiles.notifyItemRangeChanged(0, tiles.channels.size, "epg")
}
