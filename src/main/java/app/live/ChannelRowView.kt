/*
 * Shows one reusable programme row, with a dot, a start-time column and a title label at fixed
 * offsets, restyled through bind for a placeholder, visual state 0, state 1 or any other state, so
 * a reused row shows nothing from its last bind.
 */
package app.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.media.Programme

/** Linha reusável: 3 estados + placeholder, reuso via bind(). */
@SuppressLint("ViewConstructor")
class ChannelRowView(ctx: Context, val fonts: FightFonts) : FrameLayout(ctx) {
    /**
     * Tabular figures keep every digit the same width, so times line up down the list.
     */
    val numberText: TextView = applyTextStyle(TextView(ctx), fonts.barlowCondensedMedium, 15f, Palette.colorTextSecondary)
        .apply { setFontFeatureSettings("tnum"); gravity = Gravity.CENTER_VERTICAL }
    val labelText: TextView = applyTextStyle(TextView(ctx), fonts.barlowRegular, 14f, Palette.colorTextPrimary)
        .apply { setSingleLineEllipsis(); gravity = Gravity.CENTER_VERTICAL }
    val dotView: View = createDot(ctx, 2.5f, 0.24f)
    val focusBackground = RoundedOutlineDrawable(
        ctx, 10f, argbColor(0.16f, 92, 200, 255), argbColor(0.30f, 92, 200, 255), true
    )

    init {
        addPositioned(dotView, 6.5f, 13.25f, 11f, 11f, Float.NaN)
        // The label's 71.5 equals 22 plus the time column's 49.5, so the label begins where that
        // column ends; bind restores this value after a placeholder.
        addPositioned(numberText, 22f, 0f, 49.5f, -1f, Float.NaN)
        // Largura flexível (-1).
        addPositioned(labelText, 71.5f, 0f, -1f, -1f, 8f)
    }

    fun bind(programme: Programme?, visualState: Int, placeholderText: String?) {
        val lp = labelText.layoutParams as LayoutParams
        if (programme == null) {
            // With no programme, the row shows only the placeholder text, moved left to 22 so it
            // takes the empty time column's place; a null placeholder gives an empty label.
            background = null; dotView.visibility = View.GONE; numberText.text = ""
            lp.leftMargin = context.dp(22f); labelText.layoutParams = lp
            labelText.text = placeholderText.orEmpty()
            labelText.setTextColor(Palette.colorTextSecondary); labelText.typeface = fonts.barlowRegular
            return
        }
        // The params are reassigned only when the margin differs, so rebinding a normal row does
        // not request a new layout each time.
        if (lp.leftMargin != context.dp(71.5f)) { lp.leftMargin = context.dp(71.5f); labelText.layoutParams = lp }
        numberText.text = formatTime(programme.start); labelText.text = programme.title
        dotView.visibility = if (visualState == 1) View.VISIBLE else View.GONE
        // Only state 1 gets the dot and the shared focus outline; every other state clears both.
        background = if (visualState == 1) focusBackground else null
        when (visualState) {
            0 -> {
                numberText.setTextColor(Palette.colorTextMuted)
                labelText.setTextColor(argbColor(0.68f, 242, 238, 234))
                labelText.typeface = fonts.barlowRegular
                numberText.typeface = fonts.barlowCondensedMedium
            }
            1 -> {
                numberText.setTextColor(Palette.colorAccentBlue); labelText.setTextColor(Palette.colorAccentBlue)
                labelText.typeface = fonts.barlowSemibold
                numberText.typeface = fonts.barlowCondensedSemibold
            }
            else -> {
                numberText.setTextColor(Palette.colorTextSecondary)
                labelText.setTextColor(Palette.colorTextPrimary)
                labelText.typeface = fonts.barlowRegular
                numberText.typeface = fonts.barlowCondensedMedium
            }
        }
    }
}
