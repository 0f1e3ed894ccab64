/*
 * Builds one focusable card for a TV grid. It has a 128×192 poster container with a rounded
 * outline and a focus-ring foreground, three overlay labels that start hidden, and title and
 * subtitle rows below. Callers fill in the texts and show the labels they need. Focus changes pass
 * through onFocusChanged into applySelection. That method recolours the title, shows the subtitle,
 * toggles the ring and scales the container. The zoom is animated only when the caller says the
 * card is measured and it is attached to a window.
 */
package app.catalog

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.live.FightFonts
import app.live.FixedHeightFrameLayout
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers.addPositioned
import app.live.setSingleLineEllipsis
import app.live.UiHelpers.applyTextStyle as styleText
import app.live.UiHelpers.dpToPxFloat as fdp
import app.live.UiHelpers.dp as size

internal class ShowCardView(context: Context, fonts: FightFonts) : FixedHeightFrameLayout(context) {
    /**
     * The poster and all three labels are children of this container, so they scale together.
     * Title and subtitle sit outside it and keep their size.
     */
    val container = FrameLayout(context)
    @JvmField val poster = ImageView(context)
    @JvmField val badge: TextView
    @JvmField val newBadge: TextView
    @JvmField val counter: TextView
    @JvmField val title: TextView
    @JvmField val subtitle: TextView
    /**
     * Set as the container's foreground; only applySelection changes its visibility.
     */
    private val focusRing = FocusRingDrawable(context)
    var recorteVertical = false
    @JvmField var caption: String? = null

    init {
        container.background =
            RoundedOutlineDrawable(
                context,
                11f,
                Palette.argbColor(0.05f, 255, 255, 255),
                Palette.argbColor(0.10f, 255, 255, 255), false,
            )
        container.foreground = focusRing
        container.clipChildren = false // O zoom vaza para os títulos abaixo
        // The pivot is 64 dp horizontally and the container's bottom edge. At 1.06 the width grows
        // about 3.8 dp on each side and the height about 11.5 dp upward, while the bottom stays at
        // 192.
        container.pivotX = fdp(context, 128f) / 2f // Zoom pelo centro.
        container.pivotY = fdp(context, 192f) // Âncora na base.
        poster.scaleType = ImageView.ScaleType.CENTER_CROP
        // The outline radius uses the same 11 value as the container background, so the cropped
        // poster corners follow the frame.
        poster.outlineProvider = RoundedOutline(1, fdp(context, 11f))
        poster.clipToOutline = true
        badge = TextView(context)
        styleText(badge, fonts.barlowCondensedSemibold, 11f, Palette.colorWhite)
        badge.background =
            RoundedOutlineDrawable(
                context, 5f, Palette.argbColor(0.66f, 7, 9, 18), Palette.argbColor(0.16f, 255, 255, 255), false
            )
        badge.setPadding(size(context, 6f), size(context, 3f), size(context, 6f), size(context, 3f))
        badge.letterSpacing = 0.05f
        badge.visibility = View.GONE
        newBadge = TextView(context)
        styleText(newBadge, fonts.barlowSemibold, 10f, Palette.colorWhite)
        newBadge.text = "Novo"
        newBadge.background = GradientDrawable().apply {
            // The radius is far above half of any label height, and GradientDrawable clamps it, so
            // both ends draw as full semicircles.
            cornerRadius = fdp(context, 999f) // Forma de cápsula 100 %.
            setColor(Palette.withAlpha(Palette.colorRed, 0.9f))
        }
        newBadge.setPadding(size(context, 7f), size(context, 3f), size(context, 7f), size(context, 3f))
        newBadge.visibility = View.GONE
        counter = TextView(context)
        styleText(counter, fonts.barlowCondensedSemibold, 12f, Palette.colorWhite)
        counter.setFontFeatureSettings("tnum") // Dígitos tabulares para alinhar.
        counter.background =
            RoundedOutlineDrawable(
                context, 5f, Palette.argbColor(0.78f, 7, 9, 18), Palette.argbColor(0.16f, 255, 255, 255), false
            )
        counter.setPadding(size(context, 6f), size(context, 3f), size(context, 7f), size(context, 3f))
        counter.visibility = View.GONE
        title = TextView(context)
        styleText(title, fonts.barlowMedium, 15f, Palette.colorTextSecondary)
        title.setSingleLineEllipsis()
        subtitle = TextView(context)
        styleText(subtitle, fonts.barlowCondensedMedium, 14f, Palette.colorTextMuted)
        subtitle.setFontFeatureSettings("tnum")
        subtitle.alpha = 0f
        // Reachable by D-pad focus, but a touch does not give it focus.
        isFocusable = true
        isFocusableInTouchMode = false
        clipChildren = false // O zoom não pode cortar o título.
        // The 238 dp height fits the 192 container, the title at 199 (18 tall, ending at 217) and
        // the subtitle at 218 (17 tall, ending at 235).
        setFixedHeight(size(context, 238f))
        addPositioned(this, container, 0f, 0f, 128f, 192f, Float.NaN)
        addPositioned(
            container,
            poster,
            0f,
            0f,
            FrameLayout.LayoutParams.MATCH_PARENT.toFloat(),
            FrameLayout.LayoutParams.MATCH_PARENT.toFloat(),
            Float.NaN
        )
        addPositioned(
            container,
            badge,
            0f,
            0f,
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            Float.NaN
        )
        (badge.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.END // Canto superior direito.
            rightMargin = size(context, 7f)
            topMargin = size(context, 8f)
        }
        // Pinned to the top-left corner at 8,8. The badge and counter both use the top-end corner
        // with 7 and 8 margins.
        addPositioned(
            container,
            newBadge,
            8f,
            8f,
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            Float.NaN
        )
        addPositioned(
            container,
            counter,
            0f,
            0f,
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            FrameLayout.LayoutParams.WRAP_CONTENT.toFloat(),
            Float.NaN
        )
        (counter.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.END
            leftMargin = 0
            rightMargin = size(context, 7f)
            topMargin = size(context, 8f)
        }
        // Added to the card rather than the container, so focus zoom leaves the text size
        // unchanged.
        addPositioned(this, title, 0f, 199f, 128f, 18f, Float.NaN)
        addPositioned(this, subtitle, 0f, 218f, 128f, 17f, Float.NaN)
    }

    /**
     * With measured false, or before attachment, the scale is set directly so a freshly bound card
     * shows its final state at once.
     */
    fun applySelection(selected: Boolean, measured: Boolean) {
        title.setTextColor(if (selected) Palette.colorWhite else Palette.colorTextSecondary)
        subtitle.alpha = if (selected) 1f else 0f // Aparece somente quando focado.
        // Invalidates only on a real change, so repeated calls with the same state cost no redraw.
        if (focusRing.visible != selected) {
            focusRing.visible = selected
            focusRing.invalidateSelf()
        }
        val target = if (selected) 1.06f else 1f
        // A running animation is cancelled first, otherwise it could overwrite the direct scale
        // set below.
        container.animate().cancel()
        if (measured && isAttachedToWindow) {
            container
                .animate()
                .scaleX(target)
                .scaleY(target)
                .setDuration(140)
                .setInterpolator(DecelerateInterpolator()) // Entra veloz e pousa suave.
                .start()
        } else {
            container.scaleX = target
            container.scaleY = target
        }
        // Raising the focused card by 1 dp makes it draw above its siblings, so its enlarged edges
        // cover neighbours instead of being covered.
        translationZ = if (selected) fdp(context, 1f) else 0f
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Passes measured as true; an unattached card still falls back to the direct scale.
        applySelection(gainFocus, true)
    }

    companion object {
        @JvmField val accentColor: Int = Color.rgb(255, 196, 61)
    }
}
