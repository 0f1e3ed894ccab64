/*
 * Builds one profile card: a title tile with a gradient background, a subtitle and a detail line
 * beside it that end in an ellipsis, an ATIVO badge, and a row of pencil and trash icon buttons
 * pinned to the end edge. Every part is a public field, so texts and focus are set from outside;
 * the card itself fills in no profile data. The card's own focus border and each button's border
 * are separate drawables.
 */
package app.config

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import com.ixmerex.app.R

internal class ProfileCard(ctx: Context, fonts: FightFonts) : FrameLayout(ctx) {

    val title: TextView
    val focusBorder: FocusBorderDrawable
    val lapis: ImageView
    val badge: TextView
    val detail: TextView
    val subtitle: TextView
    val lixo: ImageView

    init {
        this.focusBorder = FocusBorderDrawable(ctx, 11.0f)
        this.title = TextView(ctx).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedSemibold, 15.0f, Palette.colorPeach)
            it.gravity = 17
            it.setLetterSpacing(0.04f)
            // The title's background stacks a top-left to bottom-right gradient, rounded to the
            // same 11f radius used by the card, under a RoundedOutlineDrawable layer.
            it.setBackground(LayerDrawable(arrayOf(GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(Color.parseColor("#2A3350"), Color.parseColor("#181D33"))).also { drawable -> drawable.setCornerRadius(dp(ctx, 11.0f).toFloat()) }, RoundedOutlineDrawable(ctx, 11.0f, 0, Palette.argbColor(0.12f, 255, 255, 255), false))))
        }
        this.subtitle = TextView(ctx).also {
            UiHelpers.applyTextStyle(it, fonts.barlowSemibold, 16.0f, Palette.colorTextPrimary)
            UiHelpers.setSingleLineEllipsis(it)
        }
        this.detail = TextView(ctx).also {
            UiHelpers.applyTextStyle(it, fonts.barlowRegular, 12.0f, Palette.colorTextMuted)
            UiHelpers.setSingleLineEllipsis(it)
        }
        this.badge = TextView(ctx).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedSemibold, 10.5f, StatusColors.success)
            it.text = "ATIVO"
            it.setLetterSpacing(0.12f)
            it.gravity = 17
            // Both background layers share one color triple and differ only in argbColor's first
            // argument, 0.14 for one and 0.35 for the other.
            it.setBackground(RoundedOutlineDrawable(ctx, 20.0f, Palette.argbColor(0.14f, 73, 208, 139), Palette.argbColor(0.35f, 73, 208, 139), false))
            it.setPadding(dp(ctx, 9.0f), 0, dp(ctx, 9.0f), 0)
        }
        // createIconButton is a member called from init; it reads only the View's context, so it
        // works before the card's remaining fields are set.
        this.lapis = createIconButton(R.drawable.ic_pencil, false)
        this.lixo = createIconButton(R.drawable.ic_trash, true)
        val buttonRow = LinearLayout(ctx).also {
            it.setOrientation(LinearLayout.HORIZONTAL)
            it.setClipChildren(false)
        }
        // clipChildren = false lets children draw beyond this card's bounds; the button row sets
        // the same on itself.
        clipChildren = false
        // The focus border is the top layer of the background, above the card surface.
        setBackground(LayerDrawable(arrayOf(RoundedOutlineDrawable(ctx, 11.0f, Palette.surfaceLevel7), this.focusBorder)))
        UiHelpers.addPositioned(this, this.title, 15.0f, 13.0f, 39.0f, 39.0f, Float.NaN)
        UiHelpers.addPositioned(this, this.subtitle, 66.0f, 14.0f, -1.0f, 21.0f, 190.0f)
        UiHelpers.addPositioned(this, this.detail, 66.0f, 38.0f, -1.0f, 15.0f, 190.0f)
        UiHelpers.addPositioned(this, this.badge, 0.0f, 0.0f, -2.0f, 21.0f, Float.NaN)
        buttonRow.addView(this.lapis, LinearLayout.LayoutParams(dp(ctx, 33.0f), dp(ctx, 33.0f)))
        // Only the second button gets a left margin, giving one gap between the two dp(ctx, 33f)
        // squares.
        buttonRow.addView(this.lixo, LinearLayout.LayoutParams(dp(ctx, 33.0f), dp(ctx, 33.0f)).also { params -> params.leftMargin = dp(ctx, 6.0f) })
        UiHelpers.addPositioned(this, buttonRow, 0.0f, 0.0f, -2.0f, 33.0f, Float.NaN)
        (buttonRow.getLayoutParams() as FrameLayout.LayoutParams).also {
            // 8388629 is Gravity.END | Gravity.CENTER_VERTICAL, so the row is centered vertically
            // and pushed to the end edge; leftMargin is cleared after addPositioned so only the
            // 15f right margin offsets it.
            it.gravity = 8388629
            it.leftMargin = 0
            it.rightMargin = dp(ctx, 15.0f)
        }
    }

    /**
     * Returns a padded, centered icon whose tint and focus-border color depend on isDanger: true
     * gives StatusColors.danger and Palette.colorRed, false gives Palette.colorTextSecondary and
     * Palette.colorAccentBlue.
     */
    fun createIconButton(resId: Int, isDanger: Boolean): ImageView {
        val localCtx = context
        return ImageView(localCtx).also { button ->
            button.setImageResource(resId)
            button.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val dpVal = dp(localCtx, 9.5f)
            button.setPadding(dpVal, dpVal, dpVal, dpVal)
            val tintFrameColor = if (isDanger) StatusColors.danger else Palette.colorTextSecondary
            button.imageTintList = ColorStateList.valueOf(tintFrameColor)
            // Each button carries its own FocusBorderDrawable, separate from the card's
            // focusBorder field, layered over a RoundedOutlineDrawable.
            button.setBackground(LayerDrawable(arrayOf(RoundedOutlineDrawable(localCtx, 9.0f, Palette.argbColor(0.06f, 255, 255, 255), Palette.overlayLight, 16), FocusBorderDrawable(localCtx, 9.0f, 0f, 0f, 0f, 0f, if (isDanger) Palette.colorRed else Palette.colorAccentBlue, 60))))
        }
    }
}
