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
            // Tabular figures keep digit widths equal so times line up across rows.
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
        // Focus comes from D-pad keys only, not from touches.
        isFocusableInTouchMode = false
        // Lets children draw beyond the row bounds.
        clipChildren = false
        // Row is 47 dp while the children are 42 dp high, leaving 5 dp below the outline.
        fixedHeight = UiHelpers.dp(context, ROW_HEIGHT.toFloat())
        background = FocusBorderDrawable(context, corner = 9f, offX = 5f)

        val outline = View(context)
        outline.background = RoundedOutlineDrawable(context, corner = 9f, fill = Palette.argbColor(0.05f, 255, 255, 255), stroke = Palette.overlaySubtle, false)
        UiHelpers.addPositioned(
            this,
            outline,
            left = 0f,
            top = 0f,
            width = -1f,
            height = 42f,
            right = Float.NaN,
        )
        UiHelpers.addPositioned(this, titleView, left = OUTER_PAD.toFloat(), top = 0f, width = TITLE_W.toFloat(), height = 42f, right = Float.NaN)
        // The 110 right inset keeps the subtitle from running under the duration tag.
        UiHelpers.addPositioned(this, subtitleView, left = OUTER_PAD.toFloat(), top = 0f, width = -1f, height = 42f, right = 110f)
        // Placed with a left offset first; its gravity and margins are replaced below.
        UiHelpers.addPositioned(this, durationView, left = 0f, top = 0f, width = DUR_W.toFloat(), height = 42f, right = Float.NaN)

        // Pin the duration tag to the right edge.
        (durationView.layoutParams as FrameLayout.LayoutParams).apply {
            // With END gravity the left margin is cleared and a right margin of 12 dp mirrors the
            // title's left inset.
            gravity = Gravity.END or Gravity.TOP
            leftMargin = 0
            rightMargin = UiHelpers.dp(context, OUTER_PAD.toFloat())
        }
    }

    companion object {
        private const val ROW_HEIGHT = 47
        private const val OUTER_PAD = 12
        private const val TITLE_W = 55
        private const val DUR_W = 100
    }
}
