/*
 * Builds a fixed-height, focusable list row that shows a logo icon inside a rounded box, a
 * left-aligned title, a right-aligned subtitle and a small outlined badge at the right edge. Every
 * child is placed with UiHelpers.addPositioned. Some children then have their gravity and margins
 * overwritten afterwards, so their final position comes from those later settings. Focus changes
 * only recolor the title; the row's focus look otherwise comes from its FocusBorderDrawable
 * background.
 */
package app.playlist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.live.FightFonts
import app.live.FixedHeightFrameLayout
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import app.live.applyTextStyle
import app.live.dp
import app.live.setSingleLineEllipsis

/** Linha da lista com ícone, título, subtítulo e selo. */
internal class ChannelRowView(context: Context, fonts: FightFonts) : FixedHeightFrameLayout(context) {
    /**
     * The icon is tinted with the muted text color, so every drawable set on it shows in that
     * single color.
     */
    val icon = ImageView(context).apply { imageTintList = ColorStateList.valueOf(Palette.colorTextMuted) }
    val title = TextView(context).apply {
        applyTextStyle(fonts.barlowMedium, 14.5f, Palette.colorTextPrimary)
        setSingleLineEllipsis()
        gravity = Gravity.CENTER_VERTICAL
    }
    val subtitle = TextView(context).apply {
        applyTextStyle(fonts.barlowRegular, 12.5f, Palette.colorTextMuted)
        setSingleLineEllipsis()
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
    val badge = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 10.5f, Palette.colorTextSecondary)
        letterSpacing = 0.05f
        gravity = Gravity.CENTER
        background = RoundedOutlineDrawable(
            context, 4f, Palette.argbColor(0.07f, 255, 255, 255),
            Palette.overlaySubtle, false,
        )
        setPadding(context.dp(6f), context.dp(2f), context.dp(6f), context.dp(2f))
    }

    init {
        // The row takes focus from key or D-pad navigation but not from touch, because it is not
        // focusable in touch mode.
        isFocusable = true
        isFocusableInTouchMode = false
        // With clipping off, children and the background are allowed to draw past the row's
        // bounds.
        clipChildren = false
        fixedHeight = context.dp(48f)
        background = FocusBorderDrawable(context, 8f, 0f, 0f, 0f, 6f, 0, 92)
        val logoBox = FrameLayout(context).apply {
            background = RoundedOutlineDrawable(
                context, 6f, Palette.argbColor(0.06f, 255, 255, 255),
                Palette.overlaySubtle, false,
            )
        }
        UiHelpers.addPositioned(logoBox, icon, 0f, 0f, 13f, 13f, Float.NaN)
        (icon.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        UiHelpers.addPositioned(this, logoBox, 11f, 7.5f, 27f, 27f, Float.NaN)
        UiHelpers.addPositioned(this, title, 48f, 0f, -1f, 42f, 200f)
        UiHelpers.addPositioned(this, subtitle, 0f, 0f, 150f, 42f, Float.NaN)
        (subtitle.layoutParams as FrameLayout.LayoutParams).apply {
            // The subtitle is anchored to the right edge with a 46 dp right margin, which keeps
            // its end clear of the badge sitting 11 dp from the same edge.
            gravity = Gravity.END or Gravity.TOP
            leftMargin = 0
            rightMargin = context.dp(46f)
        }
        UiHelpers.addPositioned(this, badge, 0f, 0f, -2f, -2f, Float.NaN)
        (badge.layoutParams as FrameLayout.LayoutParams).apply {
            // The badge is re-anchored to the right and centered vertically, and its left margin
            // is cleared, so its position depends only on the 11 dp right margin.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            leftMargin = 0
            rightMargin = context.dp(11f)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The title turns white while the row has focus and goes back to the primary text color
        // when focus leaves.
        title.setTextColor(if (gainFocus) Palette.colorWhite else Palette.colorTextPrimary)
    }
}
