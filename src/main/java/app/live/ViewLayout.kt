package app.live

import android.content.Context
import android.view.View

/** The name app/jogos GamesLayout calls UiHelpers.createDot by (with named arguments); it hands on to it. */
object ViewLayout {
    fun createDot(context: Context, radiusDp: Float, alpha: Float): View = UiHelpers.createDot(context, radiusDp, alpha)
}
