/*
 * Builds a fixed-height 88dp focusable card whose child views are laid out at fixed dp offsets,
 * and gives callers a helper to load remote images into them. Every child is created and
 * positioned once in init. Callers then fill in text and images and toggle visibility. The badge,
 * subtitle, caption and value views start hidden, so they only appear once a caller shows them.
 * Several views on the right side swap the left-anchored positioning for right-anchored margins,
 * so they follow the card's right edge when its width changes.
 */
package app.jogos

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.Coil
import coil.request.ImageRequest
import coil.transition.Transition
import coil.util.CoilUtils
import app.live.FightFonts
import app.live.FixedHeightFrameLayout
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.addPositioned
import app.live.dp
import app.live.applyTextStyle
import app.live.createDot
import app.live.setSingleLineEllipsis

class LiveCardView(context: Context, val fonts: FightFonts) : FixedHeightFrameLayout(context) {

    val backdrop = View(context).apply {
        background = RoundedOutlineDrawable(context, 11f, Palette.surfaceLevel7)
    }
    val indicator = View(context)
    val logo = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        alpha = 0.75f
    }
    val label = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 11f, Palette.colorTextMuted)
        setSingleLineEllipsis()
        letterSpacing = 0.1f
        gravity = Gravity.CENTER_VERTICAL
    }
    val counter = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 11f, Palette.colorTextSecondary)
        letterSpacing = 0.06f
        fontFeatureSettings = "tnum"
        gravity = Gravity.CENTER_VERTICAL
    }
    val liveBadge = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The fill and the outline use the same red at two alpha levels, 0.18 and 0.36, so the
        // pill reads as a tinted chip rather than a solid block.
        background = RoundedOutlineDrawable(
            context,
            20f,
            Palette.argbColor(0.18f, 226, 85, 68),
            Palette.argbColor(0.36f, 226, 85, 68),
            false
        )
        setPadding(context.dp(6f), context.dp(3f), context.dp(7f), context.dp(3f))
        // The badge stays hidden until a caller marks the card as live.
        isVisible = false
    }
    val subtitle = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 15f, Palette.colorRed)
        fontFeatureSettings = "tnum"
        isVisible = false
    }
    val caption = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 9.5f, Palette.colorTextMuted)
        letterSpacing = 0.14f
        // The caption (top 30) and value (top 45) sit over the same area as the badge (top 29) and
        // subtitle (top 50), so showing both pairs at once makes them draw on top of each other.
        isVisible = false
    }
    val value = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 17f, Palette.colorTextMuted)
        fontFeatureSettings = "tnum"
        isVisible = false
    }
    val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    val flag = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    val endLabel = TextView(context).apply {
        applyTextStyle(fonts.barlowMedium, 16f, Palette.colorTextPrimary)
        setSingleLineEllipsis()
        gravity = Gravity.CENTER_VERTICAL
    }
    val endTitle = TextView(context).apply {
        applyTextStyle(fonts.barlowMedium, 16f, Palette.colorTextPrimary)
        setSingleLineEllipsis()
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
    val bigNumber = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 26f, Palette.colorTextPrimary)
        fontFeatureSettings = "tnum"
        gravity = Gravity.CENTER
    }
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    init {
        isFocusable = true
        isFocusableInTouchMode = false
        // This lets children and the focus border draw past the card's bounds instead of being
        // clipped.
        clipChildren = false
        // The card is 88dp tall but the backdrop and indicator stop at 80dp, which leaves 8dp of
        // space below the visible surface.
        fixedHeight = context.dp(88f)
        background = FocusBorderDrawable(context, 11f, 0f, 8f, 0f, 0f, 0, 116)
        addPositioned(backdrop, 0f, 0f, -1f, 80f)
        addPositioned(indicator, 0f, 0f, 3f, 80f)
        addPositioned(logo, 24f, 5f, 13f, 13f)
        // The label starts at 41dp because the logo runs from 24dp to 37dp, so there is a 4dp gap
        // between them.
        addPositioned(label, 41f, 0f, 230f, 23f)
        addPositioned(counter, 0f, 0f, -2f, 23f)
        // The dot is added before the text, so it appears to the left of "AO VIVO" in the
        // horizontal badge, with a 5dp right margin between them.
        val dot = createDot(context, 2f, 0.24f)
        val dotParams = LinearLayout.LayoutParams(context.dp(9f), context.dp(9f)).apply {
            rightMargin = context.dp(5f)
        }
        liveBadge.addView(dot, dotParams)
        liveBadge.addView(TextView(context).apply {
            applyTextStyle(fonts.barlowSemibold, 11f, Palette.colorTextPrimary)
            text = "AO VIVO"
        })
        addPositioned(liveBadge, 24f, 29f, -2f, -2f)
        addPositioned(subtitle, 24f, 50f, 88f, 17f)
        addPositioned(caption, 24f, 30f, 88f, 12f)
        addPositioned(value, 24f, 45f, 88f, 20f)
        addPositioned(thumbnail, 112f, 33.5f, 32f, 32f)
        // The label starts at 153dp: the thumbnail spans 112 to 144dp, which leaves a 9dp gap.
        addPositioned(endLabel, 153f, 23f, 160f, 53f)
        addPositioned(bigNumber, 0f, 23f, 105f, 53f)
        (bigNumber.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            it.leftMargin = 0
            it.topMargin = context.dp(23f)
        }
        addPositioned(endTitle, 0f, 23f, 160f, 53f)
        (endTitle.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.TOP or Gravity.END
            it.leftMargin = 0
            it.topMargin = context.dp(23f)
            it.rightMargin = context.dp(207f)
        }
        addPositioned(flag, 0f, 33.5f, 32f, 32f)
        (flag.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.TOP or Gravity.END
            it.leftMargin = 0
            // A 166dp right margin plus the 32dp flag puts the flag's left edge 198dp from the
            // right. That leaves a 9dp gap before the end title, which stops at 207dp.
            it.rightMargin = context.dp(166f)
        }
        addPositioned(column, 0f, 23f, 150f, 53f)
        (column.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.TOP or Gravity.END
            it.leftMargin = 0
            it.topMargin = context.dp(23f)
            // The column hugs the right edge with a 16dp inset. Its own END gravity right-aligns
            // whatever rows a caller adds.
            it.rightMargin = context.dp(16f)
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * The view is reset first, then hidden if there is nothing to load, otherwise a request is
         * enqueued through the proxied URL.
         */
        fun loadImage(view: ImageView, url: String?) {
            // Disposing the view cancels any request still in flight, so a late response for an
            // earlier URL cannot overwrite the new image.
            CoilUtils.dispose(view)
            view.setImageDrawable(null)
            // For example, null, "" or "  " all become null here and skip the proxy. Only a
            // non-blank URL is passed to proxiedLogoUrl.
            val modified = url.takeUnless { it.isNullOrBlank() }?.let { Palette.proxiedLogoUrl(it) }
            // Invisible rather than gone keeps the view's slot in the layout, so neighbouring
            // positions do not shift.
            view.isInvisible = modified == null
            if (modified != null) {
                val loader = Coil.imageLoader(view.context)
                val builder = ImageRequest.Builder(view.context)
                builder.data(modified)
                builder.target(view)
                // Turning off the transition makes the image appear at once instead of
                // cross-fading.
                builder.transitionFactory(Transition.Factory.NONE)
                loader.enqueue(builder.build())
            }
        }
    }
}
