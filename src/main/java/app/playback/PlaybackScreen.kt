/*
 * Assembles the whole playbacks screen as a plain object that holds views, not as a View subclass.
 * It has a header bar with a title, two labels and a count badge, an optional warning banner, a
 * list of three reusable PlaybackRow instances, the listHeader text, loading and empty states, and
 * a modal overlay whose dialog contains a one-column leanback grid. The init block adds every view
 * under root in a set order, which also fixes their drawing order, since later FrameLayout
 * children draw on top. setWarningVisible is the only layout change made after construction: it
 * shifts the list and listHeader down to make room for the banner.
 */
package app.playback

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import app.live.BackdropDrawable
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.ViewLayout
import app.live.dp as dpToPx

class PlaybackScreen(
    val context: Context,
    val fonts: FightFonts,
) {
    @JvmField
    val root: FrameLayout = FrameLayout(context).apply {
        setBackgroundColor(Color.parseColor("#070912"))
        clipChildren = false
    }
    val header: FrameLayout = FrameLayout(context).apply {
        background = BackdropDrawable(context, Palette.surfaceLevel1, Palette.surfaceLevel2, false)
    }
    val title: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowCondensedSemibold, 20f, Palette.colorTextPrimary)
        text = "PLAYBACKS"
        letterSpacing = 0.02f
        gravity = Gravity.CENTER_VERTICAL
    }
    val cloudLabel: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowRegular, 13f, Palette.colorTextSecondary)
        text = "Gravação na nuvem"
        gravity = Gravity.CENTER_VERTICAL
    }
    val serverLabel: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowMedium, 13f, Palette.colorTextSecondary)
        text = "Grava do seu próprio servidor"
        gravity = Gravity.CENTER_VERTICAL
    }
    @JvmField
    val badge: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowCondensedMedium, 14f, Palette.colorTextPrimary)
        // Tabular figures keep the badge width steady as the count changes; the dash shows until a
        // real value is set.
        setFontFeatureSettings("tnum")
        background = RoundedOutlineDrawable(context, 999f, Palette.argbColor(0.08f, 255, 255, 255))
        setPadding(context.dpToPx(11f), context.dpToPx(5f), context.dpToPx(11f), context.dpToPx(5f))
        text = "—"
    }
    val listContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        clipChildren = false
    }
    @JvmField
    val listHeader: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowRegular, 12.5f, Palette.colorTextSecondary)
        setLineSpacing(0f, 1.3f)
    }
    /**
     * Starts hidden; setWarningVisible both shows it and moves the list, so its visibility should
     * not be toggled directly.
     */
    val warningBanner: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = RoundedOutlineDrawable(context, 10f, Palette.argbColor(0.09f, 246, 213, 191), Palette.argbColor(0.32f, 246, 213, 191), false)
        setPadding(context.dpToPx(13f), context.dpToPx(9f), context.dpToPx(13f), context.dpToPx(9f))
        visibility = View.GONE
    }
    @JvmField
    val loadingBar: ProgressBar = ProgressBar(context).apply {
        indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        visibility = View.GONE
    }
    @JvmField
    val emptyText: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowRegular, 14f, Palette.colorTextSecondary)
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
    @JvmField
    val overlay: FrameLayout = FrameLayout(context).apply {
        setBackgroundColor(Palette.argbColor(0.72f, 5, 7, 14))
        visibility = View.GONE
        // Being clickable, the overlay consumes touches so views beneath it do not react while the
        // dialog is open.
        isClickable = true
    }
    val dialog: FrameLayout = FrameLayout(context).apply {
        background = RoundedOutlineDrawable(context, 16f, Palette.surfaceLevel8)
    }
    @JvmField
    val dialogTitle: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowCondensedSemibold, 21f, Palette.colorTextPrimary)
        letterSpacing = 0.02f
    }
    @JvmField
    val dialogSubtitle: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowCondensedSemibold, 12f, Palette.colorTextSecondary)
        letterSpacing = 0.1f
    }
    @JvmField
    val gridView: VerticalGridView = VerticalGridView(context).apply {
        setNumColumns(1)
        clipToPadding = false
        clipChildren = false
        // No item animations, and a fixed size, so adapter changes do not resize the grid.
        itemAnimator = null
        setHasFixedSize(true)
        // Both-edge alignment at 50% keeps the focused item at the vertical middle, except near
        // the first and last items, where the list stays flush with its edges.
        windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
        windowAlignmentOffsetPercent = 50f
        setItemAlignmentOffsetPercent(50f)
        setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED)
    }
    @JvmField
    val dialogFooter: TextView = TextView(context).apply {
        ViewLayout.applyTextStyle(this, fonts.barlowRegular, 12f, Palette.colorTextSecondary)
    }
    @JvmField
    val dialogSpinner: ProgressBar = ProgressBar(context).apply {
        indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        visibility = View.GONE
    }
    // Pool de 3 linhas.
    @JvmField
    val rows: ArrayList<PlaybackRow> = ArrayList()

    init {
        // Local view reachable only through warningBanner; its text is fixed here.
        val warningText = TextView(context).apply {
            ViewLayout.applyTextStyle(this, fonts.barlowRegular, 13.5f, Palette.colorPeach)
            text = "Seu provedor permite apenas 1 conexão simultânea. Enquanto um playback estiver gravando, você não consegue assistir ao vivo nesse mesmo horário."
            setLineSpacing(0f, 1.3f)
        }
        // List and banner start at the same top offset of 63; the list is added first so the
        // banner draws above it, and setWarningVisible pushes the list down when the banner shows.
        ViewLayout.addPositioned(root, listContainer, 24f, 63f, -1f, -2f, 24f)
        warningBanner.addView(warningText)
        ViewLayout.addPositioned(root, warningBanner, 24f, 63f, -1f, -2f, 24f)
        // Three rows at 110 each give the list 330 of height, the figure setWarningVisible adds
        // when placing listHeader.
        repeat(3) {
            val row = PlaybackRow(context, fonts)
            rows.add(row)
            listContainer.addView(
                row,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.dpToPx(110f),
                ),
            )
        }
        // setWarningVisible is what moves listHeader below the rows; until it is called, only the
        // top offset passed here applies.
        ViewLayout.addPositioned(root, listHeader, 24f, 0f, -1f, -2f, 24f)
        ViewLayout.addPositionedDefault(root, loadingBar, 0f, 0f, 30f, 30f)
        (loadingBar.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        ViewLayout.addPositioned(root, emptyText, 24f, 240f, -1f, -2f, 24f)
        // The header is added after the list views so it draws over anything under its 48 of
        // height.
        ViewLayout.addPositionedDefault(root, header, 0f, 0f, -1f, 48f)
        ViewLayout.addPositionedDefault(header, title, 24f, 0f, -2f, -1f)
        ViewLayout.addPositionedDefault(header, cloudLabel, 138f, 0f, 200f, -1f)
        ViewLayout.addPositionedDefault(header, serverLabel, 0f, 0f, -2f, -1f)
        (serverLabel.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            leftMargin = 0
            // A right margin of 134 leaves room for the badge, which sits at a right margin of 24.
            rightMargin = context.dpToPx(134f)
        }
        ViewLayout.addPositionedDefault(header, badge, 0f, 0f, -2f, -2f)
        (badge.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            leftMargin = 0
            rightMargin = context.dpToPx(24f)
        }
        // Added after everything else so, when shown, it covers the whole screen, header included.
        ViewLayout.addPositionedDefault(root, overlay, 0f, 0f, -1f, -1f)
        // Centered 640 by 400 dialog; the child offsets below stack title, subtitle, grid (72 +
        // 288 = 360) and footer (366) inside that height.
        ViewLayout.addPositionedDefault(overlay, dialog, 0f, 0f, 640f, 400f)
        (dialog.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        ViewLayout.addPositioned(dialog, dialogTitle, 20f, 19f, -1f, 26f, 20f)
        ViewLayout.addPositioned(dialog, dialogSubtitle, 20f, 48f, -1f, 16f, 20f)
        ViewLayout.addPositioned(dialog, gridView, 20f, 72f, -1f, 288f, 20f)
        ViewLayout.addPositioned(dialog, dialogFooter, 20f, 366f, -1f, 18f, 20f)
        // The spinner is centered over the dialog's contents rather than given its own slot.
        ViewLayout.addPositionedDefault(dialog, dialogSpinner, 0f, 0f, 28f, 28f)
        (dialogSpinner.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
    }

    // Mostra/oculta o aviso e desloca a lista e o texto abaixo dela.
    fun setWarningVisible(visible: Boolean) {
        warningBanner.visibility = if (visible) View.VISIBLE else View.GONE
        // Example: visible gives a list top of 117 and a listHeader top of 117 + 330 + 8 = 455;
        // hidden gives 63 and 401. In both cases listHeader sits 8 below the three 110 rows.
        val listTopMarginDp = if (visible) 117f else 63f
        (listContainer.layoutParams as FrameLayout.LayoutParams).also {
            it.topMargin = context.dpToPx(listTopMarginDp)
        }
        (listHeader.layoutParams as FrameLayout.LayoutParams).also {
            it.topMargin = context.dpToPx(listTopMarginDp + 330f + 8f)
        }
        // The params objects are changed in place, which does not trigger layout by itself, so a
        // new pass is requested for both views.
        listContainer.requestLayout()
        listHeader.requestLayout()
    }
}
