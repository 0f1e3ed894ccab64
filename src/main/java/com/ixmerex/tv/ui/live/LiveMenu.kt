/*
 * Builds the live screen's side menu as a column of icon-and-label tiles and sends a chosen entry
 * to another screen's activity. openMenu adds the column to ui and stores it in pinPad, so the
 * same closePinPad path that removes the PIN pad also removes the menu. openMenuItem closes the
 * column first and then starts the matching activity. The "live" entry and any unknown id start
 * nothing, so choosing them only closes the menu.
 */
package com.ixmerex.tv.ui.live

import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.live.FocusIndexListener
import app.live.IconLabelTile
import app.live.MenuItem
import app.live.Palette
import app.live.UiHelpers
import com.ixmerex.app.R
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import com.ixmerex.tv.ui.config.ConfigActivity
import com.ixmerex.tv.ui.jogos.JogosActivity
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import com.ixmerex.tv.ui.servidor.ServidorActivity

/** The live screen's menu: the app's other screens, the live TV (this one) marked current. */
val liveMenuItems = listOf(
    MenuItem(R.drawable.ic_tv, "live", "TV ao vivo"),
    MenuItem(R.drawable.ic_clapperboard, "filmes", "Filmes"),
    MenuItem(R.drawable.ic_tv_play, "series", "Séries"),
    MenuItem(R.drawable.ic_ball, "jogos", "Jogos"),
    MenuItem(R.drawable.ic_replay, "gravacoes", "Gravações"),
    MenuItem(R.drawable.ic_globe, "servidor", "Servidor"),
    MenuItem(R.drawable.ic_pencil, "config", "Configurações"),
)

/** Opens the menu column on the left as the open dialog (pinPad): Back closes it, OK opens the focused entry. */
fun LiveActivity.openMenu() {
    // pinPad holds one overlay at a time, so whatever is open (the PIN pad or an earlier menu)
    // goes before this column takes its place.
    closePinPad()
    val column = LinearLayout(this)
    column.orientation = LinearLayout.VERTICAL
    column.setBackgroundColor(Palette.surfaceLevel5)
    column.setPadding(UiHelpers.dp(this, 12f), UiHelpers.dp(this, 56f), UiHelpers.dp(this, 12f), 0)
    liveMenuItems.forEachIndexed { i, item ->
        val tile = IconLabelTile(item.menuIcon, this, fonts, item.menuLabel)
        // Only the "live" tile is marked current, because this menu is shown from the live screen.
        tile.setCurrent(item.menuId == "live")
        // Each tile's listener gets its own index in liveMenuItems.
        tile.onFocusChangeListener = FocusIndexListener(this, i)
        tile.setOnClickListener { openMenuItem(item) }
        // -1 is MATCH_PARENT, so every tile spans the column's width at a height of 46dp.
        column.addView(tile, LinearLayout.LayoutParams(-1, UiHelpers.dp(this, 46f)))
    }
    ui.addView(column, FrameLayout.LayoutParams(UiHelpers.dp(this, 260f), -1, Gravity.START))
    pinPad = column
    // menuIndex is clamped to 0..6 for the seven entries, so any stored value still focuses a
    // tile: -1 gives "TV ao vivo" and 9 gives "Configurações".
    column.getChildAt(menuIndex.coerceIn(0, liveMenuItems.size - 1)).requestFocus()
}

/** An entry of the menu: the screen it names opens over the live screen. */
fun LiveActivity.openMenuItem(item: MenuItem) {
    closePinPad()
    val screen = when (item.menuId) {
        "filmes" -> Intent(this, CatalogActivity::class.java).putExtra("kind", "FILMES")
        "series" -> Intent(this, CatalogActivity::class.java).putExtra("kind", "SERIES")
        "jogos" -> Intent(this, JogosActivity::class.java)
        "gravacoes" -> Intent(this, PlaybacksActivity::class.java)
        "servidor" -> Intent(this, ServidorActivity::class.java)
        "config" -> Intent(this, ConfigActivity::class.java)
        else -> return
    }
    // Starts the new screen on top of this one; nothing here finishes the live activity.
    startActivity(screen)
}
