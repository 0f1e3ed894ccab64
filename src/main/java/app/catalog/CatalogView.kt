/*
 * Builds the catalog screen's views in code. A 48 dp top bar holds two tabs, a search button that
 * shares its slot with a search field, a Melhores toggle, and a sort label with a count badge.
 * Below it sit a one-column sidebar grid and a five-column poster grid, with skeleton and
 * empty-state overlays stacked over the poster area. Views are placed in dp through
 * UiHelpers.addPositioned. The tab and toggle helpers only repaint colours and backgrounds,
 * sharing melhoresOn so a repaint keeps the sort state. setLoading shows the skeleton overlay and
 * owns pulseAnimator.
 */
package app.catalog

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams as LP
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView

import com.ixmerex.app.R

import app.live.BackdropDrawable
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import app.live.dp as dpToPx

/**
 * Programmatic view hierarchy for the catalog screen.
 */
class CatalogView(
    val context: Context,
    fonts: FightFonts,
) {
    // Exposed views — wired up by CatalogActivity.
    val rootLayout: FrameLayout
    val filmesTab: TextView
    val seriesTab: TextView
    val buscarButton: TextView
    /**
     * Occupies the same rectangle as buscarButton and starts GONE; selectTab reads its visibility
     * to decide which of the two is tab index 2.
     */
    val searchInput: EditText
    /**
     * Treated as tab index 3 by selectTab, which forwards that selection to updateSortToggle.
     */
    val melhoresToggle: TextView
    val novidadesLabel: TextView
    val countBadge: TextView
    val listGrid: VerticalGridView  // left pane, one column
    val posterGrid: VerticalGridView // right pane, five columns
    val emptyStateLayout: LinearLayout
    val progressBar: ProgressBar
    val messageText: TextView
    val subtitleText: TextView
    val emptyPanel: LinearLayout
    val titleText: TextView
    val detailText: TextView
    /**
     * Shimmer strip inside emptyPanel, 380 x 6 dp, below the detail text.
     */
    val loadingBar: ShimmerView
    val hintText: TextView
    val skeletonBar: ShimmerView  // shimmer bar under the sort label in the top bar
    /**
     * Holds two rows of five placeholder cards over the poster area; shown and hidden only through
     * setLoading.
     */
    val skeletonLayout: FrameLayout

    /**
     * Non-null only while setLoading(true) is in effect; every visibility change cancels and
     * clears it before anything else.
     */
    var pulseAnimator: ValueAnimator? = null
    /**
     * Written only by updateSortToggle; selectTab and resetTabs pass it back unchanged, so
     * repainting tabs never flips the sort state.
     */
    var melhoresOn = false

    init {
        // ── Root
        rootLayout = FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#070912"))
            clipChildren = false
            // The root can take key focus but does not grab focus from touch.
            isFocusable = true
            isFocusableInTouchMode = false
        }

        // ── Top bar background
        val topBar = FrameLayout(context).also {
            it.background = BackdropDrawable(context, Palette.colorBackground, Palette.surfaceLevel1, false)
        }

        // ── Tab views
        filmesTab = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedSemibold, 17f, Palette.colorTextSecondary)
            it.text = "FILMES"; it.letterSpacing = 0.02f; it.gravity = Gravity.CENTER
        }
        seriesTab = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedSemibold, 17f, Palette.colorTextSecondary)
            it.text = "SÉRIES"; it.letterSpacing = 0.02f; it.gravity = Gravity.CENTER
        }
        buscarButton = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowRegular, 14f, Palette.colorTextSecondary)
            it.text = "Buscar"; it.gravity = Gravity.CENTER_VERTICAL
            // Same drawable settings as the unselected index-2 background in selectTab and
            // resetTabs, so the button looks the same before and after any tab change.
            it.setBackground(RoundedOutlineDrawable(context, 9f, Palette.argbColor(0.06f,255,255,255), 0, 24))
            it.setPadding(context.dpToPx(16f), 0, context.dpToPx(16f), 0)
        }

        // ── Search input
        searchInput = EditText(context).also {
            it.setBackground(RoundedOutlineDrawable(context, 9f,
                Palette.argbColor(0.10f,255,255,255), Palette.colorAccentBlue, 16))
            it.setPadding(context.dpToPx(16f), 0, context.dpToPx(16f), 0)
            it.setTextColor(Palette.colorTextPrimary); it.setHintTextColor(Palette.colorTextMuted)
            // Single-line input makes Enter fire the search IME action instead of inserting a
            // newline.
            it.hint = "Buscar por nome"; it.setSingleLine(); it.imeOptions = EditorInfo.IME_ACTION_SEARCH
            it.inputType = InputType.TYPE_CLASS_TEXT; it.typeface = fonts.barlowRegular
            // Starts hidden; buscarButton fills this slot until the caller swaps their visibility.
            it.textSize = 14f; it.visibility = View.GONE
        }

        // ── Melhores toggle
        melhoresToggle = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowRegular, 14f, Palette.colorTextSecondary)
            it.text = "Melhores"; it.gravity = Gravity.CENTER
            it.setPadding(context.dpToPx(12f), 0, context.dpToPx(14f), 0)
            it.compoundDrawablePadding = context.dpToPx(6f)
        }

        // ── Novidades label
        novidadesLabel = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowMedium, 13f, Palette.colorTextMuted)
            it.text = "Novidades primeiro"
        }

        // ── Count badge
        countBadge = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedMedium, 14f, Palette.colorTextPrimary)
            // Tabular figures keep every digit the same width, so the badge does not change width
            // as the count changes.
            it.fontFeatureSettings = "tnum"
            it.setBackground(RoundedOutlineDrawable(context, 999f, Palette.argbColor(0.08f,255,255,255), 0, 8))
            it.setPadding(context.dpToPx(11f), context.dpToPx(5f), context.dpToPx(11f), context.dpToPx(5f))
        }

        // ── Sidebar background
        val sidebar = FrameLayout(context).also {
            it.setBackground(BackdropDrawable(context, Palette.surfaceLevel3, Palette.surfaceLevel4, false))
        }

        // ── Grids
        listGrid = VerticalGridView(context, null)
        posterGrid = VerticalGridView(context, null)

        // ── Empty state
        emptyStateLayout = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER_HORIZONTAL
            it.visibility = View.GONE
        }
        progressBar = ProgressBar(context).also {
            it.indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        }
        messageText = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowSemibold, 22f, Palette.colorTextPrimary)
            it.gravity = Gravity.CENTER
        }
        subtitleText = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowRegular, 16f, Palette.colorTextSecondary)
            it.gravity = Gravity.CENTER; it.setLineSpacing(0f, 1.3f)
            // Caps the subtitle at 460 dp so long messages wrap instead of spanning the whole
            // pane.
            it.setMaxWidth(context.dpToPx(460f))
        }

        // ── Empty panel (search no results)
        emptyPanel = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER_HORIZONTAL
            it.setBackground(RoundedOutlineDrawable(context, 16f,
                Palette.surfaceLevel7, Palette.argbColor(0.10f,255,255,255), 16))
            it.setPadding(context.dpToPx(36f), context.dpToPx(28f), context.dpToPx(36f), context.dpToPx(26f))
            it.visibility = View.GONE
        }
        titleText = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowSemibold, 24f, Palette.colorTextPrimary)
            it.gravity = Gravity.CENTER
        }
        detailText = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowRegular, 17f, Palette.colorTextSecondary)
            it.gravity = Gravity.CENTER
        }
        loadingBar = ShimmerView(context)
        hintText = TextView(context).also {
            UiHelpers.applyTextStyle(it, fonts.barlowCondensedMedium, 15f, Palette.colorTextMuted)
            it.gravity = Gravity.CENTER; it.fontFeatureSettings = "tnum"
        }

        // ── Skeleton bar
        skeletonBar = ShimmerView(context).also { it.visibility = View.GONE }

        // ── Skeleton grid
        skeletonLayout = FrameLayout(context).also {
            it.setVisibility(View.GONE)
        }

        // ── Sidebar with the one-column list
        UiHelpers.addPositioned(rootLayout, sidebar, 0f, 48f, 208f, -1f, Float.NaN)
        listGrid.also {
            it.setNumColumns(1)
            it.clipToPadding = false; it.clipChildren = false
            it.setPadding(0, context.dpToPx(10f), 0, context.dpToPx(10f))
            // No item animator and a fixed size keep rebinding cheap when the list contents are
            // replaced.
            it.setItemAnimator(null)
            it.setHasFixedSize(true)
            // With both-edge alignment and 50% offsets, the focused row's centre stays at the
            // grid's vertical middle, except near the first and last rows where the ends stay
            // pinned.
            it.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
            it.setWindowAlignmentOffsetPercent(50f)
            it.itemAlignmentOffsetPercent = 50f
            it.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED)
        }
        UiHelpers.addPositioned(sidebar, listGrid, 0f, 0f, -1f, -1f, Float.NaN)

        // ── poster grid config
        UiHelpers.addPositioned(rootLayout, posterGrid, 228f, 48f, -1f, -1f, 24f)
        posterGrid.also {
            it.setNumColumns(5)
            it.clipToPadding = false; it.clipChildren = false
            it.setPadding(0, context.dpToPx(16f), 0, context.dpToPx(24f))
            it.horizontalSpacing = context.dpToPx(16f); it.verticalSpacing = context.dpToPx(20f)
            it.setItemAnimator(null)
            it.setHasFixedSize(true)
            it.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
            // A percent of -1 disables percent alignment, so the fixed 16 dp offset applies.
            // Together with the 0% item offset, the focused row's top edge sits 16 dp below the
            // grid's top.
            it.setWindowAlignmentOffsetPercent(-1f)
            it.setWindowAlignmentOffset(context.dpToPx(16f))
            it.itemAlignmentOffsetPercent = 0f
            it.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED)
        }

        // ── Top bar with tabs, search and the Melhores toggle
        UiHelpers.addPositioned(rootLayout, topBar, 0f, 0f, -1f, 48f, Float.NaN)
        UiHelpers.addPositioned(topBar, filmesTab, 24f, 6f, 74f, 30f, Float.NaN)
        UiHelpers.addPositioned(topBar, seriesTab, 102f, 6f, 74f, 30f, Float.NaN)
        UiHelpers.addPositioned(topBar, buscarButton, 188f, 6f, 250f, 30f, Float.NaN)
        // Same rectangle as buscarButton; only one of the two is meant to be visible at a time.
        UiHelpers.addPositioned(topBar, searchInput, 188f, 6f, 250f, 30f, Float.NaN)
        UiHelpers.addPositioned(topBar, melhoresToggle, 448f, 6f, 120f, 30f, Float.NaN)

        // Wire toggle state initially
        updateSortToggle(on = false, selected = false)

        // ── Header on the right of the top bar: [Novidades primeiro / shimmer bar] [N]
        val header = LinearLayout(context).also {
            it.orientation = LinearLayout.HORIZONTAL
            it.gravity = Gravity.CENTER_VERTICAL
        }
        val sortPanel = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.END
            it.addView(novidadesLabel, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT))
            it.addView(skeletonBar, LinearLayout.LayoutParams(LP.MATCH_PARENT, context.dpToPx(3f)).apply {
                topMargin = context.dpToPx(5f)
            })
        }
        header.addView(sortPanel, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT).apply {
            rightMargin = context.dpToPx(12f)
        })
        header.addView(countBadge)
        UiHelpers.addPositioned(topBar, header, 0f, 0f, -2f, -2f, Float.NaN)
        (header.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast works because topBar is a FrameLayout. END with CENTER_VERTICAL pins the
            // header to the bar's right edge, 24 dp in, centred in the 48 dp height.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL; rightMargin = context.dpToPx(24f); topMargin = 0
        }

        // ── Skeleton cards: two rows of five placeholders with a title bar below each
        for (row in 0 until 2) for (col in 0 until 5) {
            val st = row * 258f + 16f
            val card = View(context).also {
                it.setBackground(RoundedOutlineDrawable(context, 11f,
                    Palette.argbColor(0.06f,255,255,255), Palette.argbColor(0.08f,255,255,255), false))
            }
            val sl = col * 144f
            UiHelpers.addPositionedNoRightMargin(skeletonLayout, card, sl, st, 128f, 192f)

            val titleBar = View(context).also {
                it.setBackground(GradientDrawable().apply {
                    setCornerRadius(UiHelpers.dpToPxFloat(context, 4f))
                    setColor(Palette.argbColor(0.07f,255,255,255))
                })
            }
            UiHelpers.addPositionedNoRightMargin(skeletonLayout, titleBar, sl, st + 192f + 11f, 92.16f, 10f)
        }
        // Given the same position arguments as posterGrid, so the placeholders line up with where
        // real posters will appear.
        UiHelpers.addPositioned(rootLayout, skeletonLayout, 228f, 48f, -1f, -1f, 24f)

        // ── Empty state content
        emptyStateLayout.addView(progressBar, LinearLayout.LayoutParams(context.dpToPx(36f), context.dpToPx(36f)).apply { bottomMargin = context.dpToPx(16f) })
        emptyStateLayout.addView(messageText, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT))
        emptyStateLayout.addView(subtitleText, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT).apply { topMargin = context.dpToPx(8f) })
        val emptyState = FrameLayout(context)
        // Covers the same area as posterGrid. emptyStateLayout and emptyPanel are both centred in
        // it and both start GONE; the caller picks which one to show.
        UiHelpers.addPositioned(rootLayout, emptyState, 228f, 48f, -1f, -1f, 24f)
        UiHelpers.addPositioned(emptyState, emptyStateLayout, 0f, 0f, -2f, -2f, Float.NaN)
        (emptyStateLayout.layoutParams as FrameLayout.LayoutParams).apply {
            // In a FrameLayout a centred child is placed within the space left after margins, so
            // the 40 dp bottom margin lifts it 20 dp above the true centre.
            gravity = Gravity.CENTER; leftMargin = 0; topMargin = 0; bottomMargin = context.dpToPx(40f)
        }

        // ── Empty panel content
        emptyPanel.addView(titleText, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT))
        emptyPanel.addView(detailText, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT).apply { topMargin = context.dpToPx(8f) })
        emptyPanel.addView(loadingBar, LinearLayout.LayoutParams(context.dpToPx(380f), context.dpToPx(6f)).apply {
            topMargin = context.dpToPx(22f)
        })
        emptyPanel.addView(hintText, LinearLayout.LayoutParams(LP.WRAP_CONTENT, LP.WRAP_CONTENT).apply { topMargin = context.dpToPx(12f) })
        UiHelpers.addPositioned(emptyState, emptyPanel, 0f, 0f, -2f, -2f, Float.NaN)
        (emptyPanel.layoutParams as FrameLayout.LayoutParams).apply {
            // Uses the same 40 dp lift as emptyStateLayout, so either overlay appears at the same
            // height.
            gravity = Gravity.CENTER; leftMargin = 0; topMargin = 0; bottomMargin = context.dpToPx(40f)
        }
    }

    // ── Public helpers that CatalogActivity calls to select/deselect tabs and toggle states

    fun selectTab(index: Int) {
        // Visibility must already be switched before this call; otherwise index 2 repaints the
        // hidden view instead of the visible one.
        val searchMode = searchInput.visibility == View.VISIBLE
        // Index 0 is FILMES, 1 is SÉRIES, 2 is the search slot and 3 is the Melhores toggle. Any
        // other index leaves all three unselected.
        val tabViews = listOf(filmesTab, seriesTab, if (searchMode) searchInput else buscarButton)
        tabViews.forEachIndexed { i, view ->
            val selected = i == index
            // The EditText keeps its own text colour; only the two tabs and buscarButton switch
            // between white and secondary.
            if (view !== searchInput)
                view.setTextColor(if (selected) Palette.colorWhite else Palette.colorTextSecondary)
            val bg: RoundedOutlineDrawable? = when {
                selected -> RoundedOutlineDrawable(context, 9f,
                    Palette.argbColor(0.10f,255,255,255), Palette.colorAccentBlue, 16)
                // Unselected, the search slot keeps its neutral pill so it stays visible, while
                // unselected tabs 0 and 1 lose their background.
                i == 2 -> RoundedOutlineDrawable(context, 9f,
                    Palette.argbColor(0.06f,255,255,255), 0, 24)
                else -> null
            }
            view.setBackground(bg)
        }
        // Keeps melhoresOn as it is and highlights the toggle only when index is 3.
        updateSortToggle(on = melhoresOn, selected = index == 3)
    }

    /**
     * Clears every highlight; the current tab is then marked only by primary versus secondary text
     * colour, not by white text or an outline.
     */
    fun resetTabs(filmesSelected: Boolean) {
        filmesTab.setBackground(null)
        seriesTab.setBackground(null)
        buscarButton.setBackground(RoundedOutlineDrawable(context, 9f,
            Palette.argbColor(0.06f,255,255,255), 0, 24))
        searchInput.setBackground(RoundedOutlineDrawable(context, 9f,
            Palette.argbColor(0.06f,255,255,255), 0, 24))
        // The toggle becomes unselected but keeps its on or off look.
        updateSortToggle(on = melhoresOn, selected = false)
        filmesTab.setTextColor(if (filmesSelected) Palette.colorTextPrimary else Palette.colorTextSecondary)
        seriesTab.setTextColor(if (filmesSelected) Palette.colorTextSecondary else Palette.colorTextPrimary)
    }

    /**
     * selected outranks on for the text colour. The background has four cases: selected and on
     * gets a 30% accent fill with an accent outline; selected and off gets the same neutral fill
     * and accent outline as a selected tab; on alone gets a 22% fill with a 55% outline; off gets
     * the neutral pill.
     */
    fun updateSortToggle(on: Boolean, selected: Boolean) {
        // on = persisted Melhores state; selected = the toggle is the selected tab (index 3)
        melhoresOn = on
        melhoresToggle.setCompoundDrawablesRelative(
            ContextCompat.getDrawable(context, R.drawable.ic_check)?.mutate()?.apply {
                // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are
                // set here to a 14 dp square.
                val sz = context.dpToPx(14f); setBounds(0,0,sz,sz)
                setTint(if (on) Palette.colorAccentBlue else Palette.colorTextMuted)
            }, null, null, null)
        melhoresToggle.setTextColor(when {
            selected -> Palette.colorWhite
            on -> Palette.colorTextPrimary
            else -> Palette.colorTextSecondary
        })
        val bg: RoundedOutlineDrawable = when {
            selected -> RoundedOutlineDrawable(context, 9f,
                if (melhoresOn) Palette.withAlpha(Palette.colorAccentBlue, 0.3f) else Palette.argbColor(0.10f,255,255,255),
                Palette.colorAccentBlue, 16)
            melhoresOn -> RoundedOutlineDrawable(context, 9f,
                Palette.withAlpha(Palette.colorAccentBlue, 0.22f), Palette.withAlpha(Palette.colorAccentBlue, 0.55f), 16)
            else -> RoundedOutlineDrawable(context, 9f,
                Palette.argbColor(0.06f,255,255,255), 0, 24)
        }
        melhoresToggle.setBackground(bg)
        // Spoken description that states the current sort order for accessibility services.
        melhoresToggle.contentDescription = if (on) "Melhores ligado: ordenado pela nota"
            else "Melhores desligado: novidades primeiro"
    }

    fun setLoading(on: Boolean) {
        val wasVisible = skeletonLayout.visibility == View.VISIBLE
        // Returns early when the state is unchanged, so repeated calls never restart the pulse
        // from full opacity.
        if (on == wasVisible) return
        skeletonLayout.visibility = if (on) View.VISIBLE else View.GONE
        // Stops any running pulse first, so no more than one animator writes to
        // skeletonLayout.alpha.
        pulseAnimator?.cancel(); pulseAnimator = null
        if (on) {
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.45f).apply {
                // Alpha goes from 1.0 to 0.45 in 900 ms and back, repeating until cancelled.
                duration = 900; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE
                addUpdateListener { skeletonLayout.alpha = (it.animatedValue as Float)!! }
                start()
            }
        } else { skeletonLayout.alpha = 1.0f }
    }
}
