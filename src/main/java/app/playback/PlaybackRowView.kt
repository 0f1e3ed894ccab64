/*
 * Focusable, fixed-height row used in the playback list. It stacks a rounded outline behind three
 * text columns: a start time after the outer padding, a single-line subtitle after it, and a
 * duration tag pinned to the right edge. Focus styling comes from the FocusBorderDrawable
 * background, so touch mode never takes focus.
 */
package app.playback

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.live.FixedHeightFrameLayout
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers

class PlaybackRowView(
    context: Context,
    fonts: FightFonts,
) : FixedHeightFrameLayout(context) {

    val titleView: TextView
    val subtitleView: TextView
    val durationView: TextView

    init {
        titleView = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 15f, Palette.colorAccentBlue)
            // Tabular numerals keep times the same width, so they line up from row to row.
            fontFeatureSettings = "tnum"
            gravity = Gravity.CENTER_VERTICAL
        }
        subtitleView = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowMedium, 15f, Palette.colorTextPrimary)
            UiHelpers.setSingleLineEllipsis(this)
            gravity = Gravity.CENTER_VERTICAL
        }
        durationView = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 12.5f, Palette.colorTextMuted)
            fontFeatureSettings = "tnum"
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        isFocusable = true
        isFocusableInTouchMode = false
        // Lets children and the focus border draw outside the row's bounds.
        clipChildren = false
        // Height comes from ROW_HEIGHT in dp rather than from the children.
        fixedHeight = UiHelpers.dp(context, ROW_HEIGHT.toFloat())
        background = FocusBorderDrawable(context, 9f, 0f, 0f, 0f, 5f, 0, 92)

        val outline = View(context)
        outline.background = RoundedOutlineDrawable(context, 9f, Palette.argbColor(0.05f, 255, 255, 255), Palette.overlaySubtle, false)
        UiHelpers.addPositioned(
            this,
            outline,
            0f,
            0f,
            -1f,
            42f,
            Float.NaN,
        )
        UiHelpers.addPositioned(this, titleView, OUTER_PAD.toFloat(), 0f, TITLE_W.toFloat(), 42f, Float.NaN)
        // The subtitle starts at OUTER_PAD + TITLE_W = 67, directly after the title column.
        UiHelpers.addPositioned(this, subtitleView, (OUTER_PAD + TITLE_W).toFloat(), 0f, -1f, 42f, 110f)
        // Placed at the left first; the block below moves it to the right.
        UiHelpers.addPositioned(this, durationView, 0f, 0f, DUR_W.toFloat(), 42f, Float.NaN)

        // Pin the duration tag to the right edge.
        (durationView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.END or Gravity.TOP
            // With END gravity a leftover left margin would shift the tag, so it is cleared and
            // the padding goes on the right instead.
            leftMargin = 0
            rightMargin = UiHelpers.dp(context, OUTER_PAD.toFloat())
        }
    }

    companion object {
        /**
         * Layout sizes, converted to pixels through UiHelpers.dp where used above.
         */
        private const val ROW_HEIGHT = 47
        private const val OUTER_PAD = 12
        private const val TITLE_W = 55
        private const val DUR_W = 100
    }
}
