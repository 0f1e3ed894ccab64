package app.live

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The name app/jogos GamesLayout and the playbacks views (PlaybackRow, PlaybackScreen) call the UiHelpers layout
 * helpers by; each member hands on to the UiHelpers member of its name (addPositionedDefault: addPositionedNoRightMargin).
 */
object ViewLayout {
    fun createDot(context: Context, radiusDp: Float, alpha: Float): View = UiHelpers.createDot(context, radiusDp, alpha)

    fun applyTextStyle(view: TextView, tf: Typeface, textSizeSp: Float, textColor: Int) =
        UiHelpers.applyTextStyle(view, tf, textSizeSp, textColor)

    fun setSingleLineEllipsis(view: TextView) = UiHelpers.setSingleLineEllipsis(view)

    fun addPositioned(parent: FrameLayout, view: View, left: Float, top: Float, width: Float, height: Float, right: Float) =
        UiHelpers.addPositioned(parent, view, left, top, width, height, right)

    fun addPositionedDefault(parent: FrameLayout, view: View, left: Float, top: Float, width: Float, height: Float) =
        UiHelpers.addPositionedNoRightMargin(parent, view, left, top, width, height)
}
