/*
 * Builds the whole live-screen view tree once, in the constructor, and exposes the parts other
 * code fills or toggles as public fields. Children are stacked in the order they are added: the
 * video at the bottom, then the overlay, the status panel, the info banner, the toast, and the
 * update text and bar on top. Positions go through UiHelpers.addPositioned in dp, where -1 and -2
 * mean match and wrap.
 */
package app.live

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView

/**
 * The views of the live screen, built in code: the video underneath; over it the group column, the channel
 * column (sideList) and the guide of the focused channel (panel), which hide together (overlayPanel); the
 * status text while the list loads or fails; the channel info banner; the toast.
 */
class HomeLayout(context: Context, fonts: FightFonts) : FrameLayout(context) {
    @JvmField
    val videoSurface = SurfaceView(context)

    @JvmField
    val overlayPanel = FrameLayout(context)

    @JvmField
    val groupList = VerticalGridView(context)

    @JvmField
    val sideList = VerticalGridView(context)

    @JvmField
    val panel = FrameLayout(context)

    @JvmField
    val guideTitle = TextView(context)

    @JvmField
    val guideRows = LinearLayout(context)

    @JvmField
    val statusPanel = LinearLayout(context)

    @JvmField
    val statusTitle = TextView(context)

    @JvmField
    val statusText = TextView(context)

    @JvmField
    val infoBanner = FrameLayout(context)

    @JvmField
    val infoTitle = TextView(context)

    @JvmField
    val infoSubtitle = TextView(context)

    @JvmField
    val toast = TextView(context)

    @JvmField
    val updateStatus = TextView(context)

    @JvmField
    val updateBar = ProgressView(context)

    init {
        setBackgroundColor(Palette.colorBackground)
        addView(videoSurface, LayoutParams(-1, -1))

        overlayPanel.background = BackdropDrawable(context, Palette.surfaceLevel1, Palette.surfaceLevel6, false)
        addView(overlayPanel, LayoutParams(-1, -1))
        val header = TextView(context)
        UiHelpers.applyTextStyle(header, fonts.barlowSemibold, 20f, Palette.colorTextPrimary)
        header.text = "TV ao vivo"
        // Float.NaN leaves the right margin unset. The 18 dp top puts the header above the lists,
        // which start at 56 dp.
        UiHelpers.addPositioned(overlayPanel, header, 24f, 18f, -2f, -2f, Float.NaN)
        for (list in listOf(groupList, sideList)) {
            list.clipToPadding = false
            list.setPadding(0, dp(6f), 0, dp(6f))
            list.setItemSpacing(dp(2f))
            // FOCUS_AFTER_DESCENDANTS lets a row inside the grid take focus first; the grid itself
            // takes focus only when no row can.
            list.isFocusable = true
            list.descendantFocusability = FOCUS_AFTER_DESCENDANTS
        }
        // The columns sit side by side: groups span 12 to 248 dp and channels 252 to 612 dp. The
        // guide panel starts at 626 dp and stretches to 20 dp from the right edge.
        UiHelpers.addPositioned(overlayPanel, groupList, 12f, 56f, 236f, -1f, Float.NaN)
        UiHelpers.addPositioned(overlayPanel, sideList, 252f, 56f, 360f, -1f, Float.NaN)
        UiHelpers.addPositioned(overlayPanel, panel, 626f, 56f, -1f, -1f, 20f)
        UiHelpers.applyTextStyle(guideTitle, fonts.barlowSemibold, 16f, Palette.colorTextPrimary)
        UiHelpers.setSingleLineEllipsis(guideTitle)
        UiHelpers.addPositioned(panel, guideTitle, 8f, 6f, -1f, 24f, 8f)
        guideRows.orientation = LinearLayout.VERTICAL
        // The rows start at 36 dp, just under the 24 dp title placed at 6 dp.
        UiHelpers.addPositioned(panel, guideRows, 0f, 36f, -1f, -2f, 0f)

        statusPanel.orientation = LinearLayout.VERTICAL
        statusPanel.gravity = Gravity.CENTER
        UiHelpers.applyTextStyle(statusTitle, fonts.barlowSemibold, 22f, Palette.colorTextPrimary)
        UiHelpers.applyTextStyle(statusText, fonts.barlowRegular, 16f, Palette.colorTextSecondary)
        statusTitle.gravity = Gravity.CENTER
        statusText.gravity = Gravity.CENTER
        statusPanel.addView(statusTitle, LinearLayout.LayoutParams(-2, -2))
        statusPanel.addView(statusText, LinearLayout.LayoutParams(-2, -2).apply { topMargin = dp(8f) })
        statusPanel.setPadding(dp(60f), 0, dp(60f), 0)
        // Fills the screen with centred text and is added after the overlay, so it draws over the
        // lists while shown.
        addView(statusPanel, LayoutParams(-1, -1))

        infoBanner.background = GradientDrawable().apply {
            cornerRadius = dp(14f).toFloat(); setColor(Palette.surfaceLevel8)
        }
        UiHelpers.applyTextStyle(infoTitle, fonts.barlowSemibold, 20f, Palette.colorTextPrimary)
        UiHelpers.applyTextStyle(infoSubtitle, fonts.barlowRegular, 15f, Palette.colorTextSecondary)
        UiHelpers.setSingleLineEllipsis(infoTitle)
        UiHelpers.setSingleLineEllipsis(infoSubtitle)
        UiHelpers.addPositioned(infoBanner, infoTitle, 20f, 12f, -1f, -2f, 20f)
        UiHelpers.addPositioned(infoBanner, infoSubtitle, 20f, 42f, -1f, -2f, 20f)
        // The banner is 76 dp tall, with its bottom 28 dp above the screen's bottom, so its top
        // edge is 104 dp up.
        addView(infoBanner, LayoutParams(-1, dp(76f), Gravity.BOTTOM).apply {
            leftMargin = dp(40f); rightMargin = dp(40f); bottomMargin = dp(28f)
        })
        infoBanner.visibility = View.GONE

        UiHelpers.applyTextStyle(toast, fonts.barlowMedium, 15f, Palette.colorTextPrimary)
        toast.background = GradientDrawable().apply { cornerRadius = dp(18f).toFloat(); setColor(Palette.surfaceLevel7) }
        toast.setPadding(dp(18f), dp(8f), dp(18f), dp(8f))
        // Alpha 0 keeps the toast laid out but invisible, unlike the views here that are set to
        // GONE.
        toast.alpha = 0f
        // A 120 dp bottom margin keeps the toast 16 dp above the banner's top edge at 104 dp.
        addView(toast, LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = dp(120f) })

        updateStatus.visibility = View.GONE
        updateBar.visibility = View.GONE
        addView(updateStatus, LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        addView(updateBar, LayoutParams(dp(200f), dp(3f), Gravity.TOP or Gravity.END))
    }

    /**
     * Converts using this view's context, the one passed to the constructor.
     */
    private fun dp(value: Float): Int = UiHelpers.dp(context, value)
}
