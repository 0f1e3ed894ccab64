/*
 * Builds the focusable add-profile tile. It has a centered label with a leading plus icon, drawn
 * over a two-layer background. The bottom layer is a faint rounded outline and the top layer is
 * focusBorder, which is kept as a field so it can be reached from outside the class.
 */
package app.config

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import com.ixmerex.app.R

internal class AddProfileButton(ctx: Context, fonts: FightFonts) : FrameLayout(ctx) {

    val focusBorder: FocusBorderDrawable
    val label: TextView

    init {
        this.focusBorder = FocusBorderDrawable(ctx, 11.0f)
        this.label = TextView(ctx).also {
            UiHelpers.applyTextStyle(it, fonts.barlowMedium, 14.0f, Palette.colorTextSecondary)
            it.text = "Adicionar perfil"
            it.gravity = 17
            // mutate() gives this icon its own drawable state, so the bounds and tint set below do
            // not carry over to other places that load ic_plus.
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_plus)!!.mutate()
            // setCompoundDrawablesRelative draws the icon at its current bounds, so they must be
            // set first; a drawable's default bounds are empty.
            drawable.setBounds(0, 0, dp(ctx, 15.0f), dp(ctx, 15.0f))
            it.setCompoundDrawablesRelative(drawable, null, null, null)
            it.setCompoundDrawablePadding(dp(ctx, 8.0f))
            it.setCompoundDrawableTintList(ColorStateList.valueOf(Palette.colorTextSecondary))
        }
        clipChildren = false
        setBackground(LayerDrawable(arrayOf(RoundedOutlineDrawable(ctx, 11.0f, Palette.argbColor(0.03f, 255, 255, 255), Palette.argbColor(0.1f, 255, 255, 255), false), this.focusBorder)))
        UiHelpers.addPositioned(this, this.label, 0.0f, 0.0f, -2.0f, -1.0f, Float.NaN)
        (this.label.getLayoutParams() as FrameLayout.LayoutParams).gravity = 17
    }
}
