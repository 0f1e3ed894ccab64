/*
 * Builds a compact 46dp focusable row with a faded icon, an optional dot, a title of up to three
 * lines, and a right-aligned time. All views are positioned once in init. Only the title reacts to
 * focus, changing colour as focus moves. The divider dot starts hidden and only appears if a
 * caller shows it.
 */
package app.jogos

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.live.FightFonts
import app.live.FixedHeightFrameLayout
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.addPositioned
import app.live.dp
import app.live.applyTextStyle
import app.live.createDotDrawable

class ShortCardView(context: Context, val fonts: FightFonts) : FixedHeightFrameLayout(context) {

    val icon = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        alpha = 0.8f
    }
    val divider = View(context).apply { isVisible = false }
    val title = TextView(context).apply {
        applyTextStyle(fonts.barlowMedium, 12.5f, Palette.colorTextSecondary)
        maxLines = 3
        gravity = Gravity.CENTER_VERTICAL
        setLineSpacing(0f, 1.12f)
    }
    val time = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedMedium, 12f, Palette.colorTextMuted)
        fontFeatureSettings = "tnum"
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    init {
        isFocusable = true
        isFocusableInTouchMode = false
        // The children are not clipped, so the focus border drawable can extend past the row.
        clipChildren = false
        fixedHeight = context.dp(46f)
        background = FocusBorderDrawable(context, 9f, 9f, 1f, 9f, 1f, 0, 64)
        addPositioned(icon, 17f, 0f, 15f, -1f)
        // The 6dp dot starts at 19dp, inside the icon's 17 to 32dp span, and is centred
        // vertically. It seems meant to replace the icon when shown.
        addPositioned(divider, 19f, 0f, 6f, 6f)
        (divider.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
        divider.background = createDotDrawable(context, 0f, 0.24f)
        // The 42dp right inset matches the time column: 26dp wide plus a 16dp right margin, so the
        // title never runs under the time.
        addPositioned(title, 40f, 0f, -1f, -1f, right = 42f)
        addPositioned(time, 0f, 0f, 26f, -1f)
        (time.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            it.rightMargin = context.dp(16f)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The unfocused colour must match the one set in the title's initial style. Otherwise the
        // title would change colour after its first loss of focus.
        title.setTextColor(if (gainFocus) Palette.colorWhite else Palette.colorTextSecondary)
    }
}
