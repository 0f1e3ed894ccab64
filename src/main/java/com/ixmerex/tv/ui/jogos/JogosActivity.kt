package com.ixmerex.tv.ui.jogos

import dispatch.ScreenHost

/**
 * The games screen. Only its declaration so far: the member that app.config.ConfigClickListener calls; its issue
 * ("Games screen") writes the screen.
 */
abstract class JogosActivity : ScreenHost() {
    abstract fun showMatchList()
}
