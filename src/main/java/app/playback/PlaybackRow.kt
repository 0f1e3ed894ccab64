/*
 * Builds one fixed-layout row of the playbacks list in code. It holds two interchangeable
 * backgrounds, an icon box, a title, a status pill, price and description lines, a full-row action
 * label and a right-aligned button strip. The init block places every child once, so afterwards
 * only visibility, text and colors change through the exposed fields. showPlaceholder switches the
 * row into an empty-slot or locked state; it hides the content views but never shows them again,
 * so code that later fills the row with data must restore their visibility itself.
 */
package app.playback

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.ViewLayout
import app.live.dp as dpToPx
import com.ixmerex.app.R

class PlaybackRow(
    context: Context,
    @JvmField
    val fonts: FightFonts,
) : FrameLayout(context) {

    /**
     * Filled surface behind the row; showPlaceholder keeps it only for the locked state.
     */
    @JvmField
    val highlightBackground: View = View(context).apply {
        background = RoundedOutlineDrawable(context, 13f, Palette.surfaceLevel7)
    }
    /**
     * Outline-only background sharing the same box as highlightBackground; it starts hidden and
     * showPlaceholder shows it only for an open slot, so the two are never visible together after
     * that call.
     */
    @JvmField
    val outlineBackground: View = View(context).apply {
        background = RoundedOutlineDrawable(context, 13f, 0, Palette.argbColor(0.12f, 255, 255, 255), false)
        visibility = View.GONE
    }
    @JvmField
    val icon: ImageView = ImageView(context).apply {
        // The tint is applied to whatever image is set later, including the lock drawable from
        // showPlaceholder.
        imageTintList = ColorStateList.valueOf(Palette.colorTextMuted)
    }
    @JvmField
    val iconContainer: FrameLayout = FrameLayout(context).apply {
        background = RoundedOutlineDrawable(context, 11f, Palette.argbColor(0.06f, 255, 255, 255), Palette.overlaySubtle, false)
    }
    @JvmField
    val titleText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowCondensedSemibold, 15f, Palette.colorAccentBlue)
        ViewLayout.setSingleLineEllipsis(this)
        letterSpacing = 0.09f
    }
    /**
     * No background or color is set here, so the dot stays invisible until its background is given
     * elsewhere.
     */
    @JvmField
    val statusDot: View = View(context)
    @JvmField
    val statusText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowSemibold, 11.5f, Palette.colorTextPrimary)
    }
    @JvmField
    val statusRow: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(context.dpToPx(8f), context.dpToPx(4f), context.dpToPx(9f), context.dpToPx(4f))
    }
    @JvmField
    val priceText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowMedium, 20f, Palette.colorTextPrimary)
        ViewLayout.setSingleLineEllipsis(this)
    }
    @JvmField
    val descriptionText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowRegular, 13.5f, Palette.colorTextMuted)
        ViewLayout.setSingleLineEllipsis(this)
        // "tnum" requests tabular figures, so digits keep equal widths and numbers line up between
        // rows.
        setFontFeatureSettings("tnum")
    }
    @JvmField
    val actionText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowMedium, 17f, Palette.colorTextMuted)
        gravity = Gravity.CENTER
        // Covers the whole row and starts hidden; within this class only showPlaceholder turns it
        // on.
        visibility = View.GONE
    }
    /**
     * Holds the button views placed in buttonRow; showPlaceholder clears both together, so they
     * must be kept in step when buttons are added.
     */
    @JvmField
    val botoes: ArrayList<TextView> = ArrayList()
    @JvmField
    val buttonRow: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        // Lets children draw beyond the row's own bounds.
        clipChildren = false
        // The two backgrounds are added first so every later child draws over them.
        ViewLayout.addPositioned(this, highlightBackground, 0f, 0f, -1f, 98f, Float.NaN)
        ViewLayout.addPositioned(this, outlineBackground, 0f, 0f, -1f, 98f, Float.NaN)
        ViewLayout.addPositioned(this, iconContainer, 16f, 21f, 56f, 56f, Float.NaN)
        ViewLayout.addPositioned(iconContainer, icon, 0f, 0f, 26f, 26f, Float.NaN)
        (icon.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        ViewLayout.addPositioned(this, titleText, 86f, 18f, 200f, 18f, Float.NaN)
        statusRow.addView(
            statusDot,
            LinearLayout.LayoutParams(context.dpToPx(6f), context.dpToPx(6f)).apply { rightMargin = context.dpToPx(6f) },
        )
        statusRow.addView(statusText)
        // Its x of 296 sits 10 past the title's 86 + 200, so the status pill follows the title
        // box.
        ViewLayout.addPositioned(this, statusRow, 296f, 13f, -2f, -2f, Float.NaN)
        ViewLayout.addPositioned(this, priceText, 86f, 40f, -1f, 26f, 330f)
        ViewLayout.addPositioned(this, descriptionText, 86f, 68f, -1f, 18f, 330f)
        // Spans the same box as the backgrounds, so its centered text lands in the middle of the
        // row.
        ViewLayout.addPositioned(this, actionText, 0f, 0f, -1f, 98f, Float.NaN)
        ViewLayout.addPositioned(this, buttonRow, 0f, 0f, -2f, 38f, Float.NaN)
        (buttonRow.layoutParams as FrameLayout.LayoutParams).apply {
            // Pins the strip to the right edge; the margins below overwrite whatever offsets
            // addPositioned wrote, leaving 16 on the right and 12 at the bottom.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            leftMargin = 0
            rightMargin = context.dpToPx(16f)
            topMargin = 0
            bottomMargin = context.dpToPx(12f)
        }
    }

    // Mostra a linha como vaga vazia; `locked` = indisponível no plano.
    fun showPlaceholder(locked: Boolean) {
        highlightBackground.visibility = if (locked) View.VISIBLE else View.GONE
        outlineBackground.visibility = if (locked) View.GONE else View.VISIBLE
        titleText.visibility = View.GONE
        statusRow.visibility = View.GONE
        priceText.visibility = View.GONE
        descriptionText.visibility = View.GONE
        // The lock image is set in both cases, but its container is shown only when locked.
        iconContainer.visibility = if (locked) View.VISIBLE else View.GONE
        icon.setImageResource(R.drawable.ic_lock)
        actionText.visibility = View.VISIBLE
        actionText.text = if (locked) "Indisponível no seu plano" else "＋  Configurar playback"
        actionText.setTextColor(if (locked) Palette.colorTextSecondary else Palette.colorTextMuted)
        // Alpha dims the whole row and stays at 0.5 until something sets it back.
        alpha = if (locked) 0.5f else 1.0f
        // Removes any buttons from a previous state so a placeholder never shows stale actions.
        buttonRow.removeAllViews()
        botoes.clear()
    }
}
