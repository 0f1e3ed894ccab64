package com.ixmerex.tv.ui.live

import app.catalog.FavoriteToggleJob
import app.live.LiveActionHandler
import app.media.Channel
import org.json.JSONArray
import util.Globals
import java.util.Locale

/** The favourite channel ids of the active user, from prefs tvmax-favorites::<user> (FavoriteToggleJob writes them). */
fun LiveActivity.loadFavoriteIds() {
    favoriteIds.clear()
    val user = serverConfig?.username?.lowercase(Locale.ROOT)?.trim() ?: return
    val saved = runCatching { JSONArray(Globals.prefs?.getString("tvmax-favorites::$user", null) ?: "[]") }.getOrNull() ?: return
    for (i in 0 until saved.length()) favoriteIds.add(saved.optInt(i))
}

/** OK held on a channel: its options, adding it to or removing it from the favourites. */
fun LiveActivity.showChannelOptions(ch: Channel) {
    val label = if (ch.channelId in favoriteIds) "Remover dos favoritos" else "Adicionar aos favoritos"
    showDialog(ch.name, null, false, listOf(label to FavoriteToggleJob(this, ch, 2), "Fechar" to LiveActionHandler(this, 1)))
}
