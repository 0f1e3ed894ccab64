/*
 * Builds a TV-style main screen entirely in code. It has a header bar with three section tabs, a
 * search button that shares its slot with a hidden text field, and a count badge. Below sit a
 * two-column leanback grid, a centred status panel (spinner, large time text, status line) and a
 * full-screen dim overlay holding a dialog card. Every view is created and attached in init, so
 * callers can use the public properties and attach root as soon as the object exists.
 * createOptionButton adds dialog buttons on demand, and updateSelection restyles the header after
 * each focus or section change.
 */
package app.playlist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import app.live.BackdropDrawable
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import app.live.dp
import app.media.StreamType

/**
 * Holds no state beyond the views it builds; visibility, text and focus of these views are left to
 * whoever owns the instance.
 */
class MainScreenView(
    val context: Context,
    val fonts: FightFonts
) {
    val root: FrameLayout
    val channelsTab: TextView
    val moviesTab: TextView
    val seriesTab: TextView
    val searchButton: TextView
    val searchInput: EditText
    val gridView: VerticalGridView
    val statusPanel: LinearLayout
    val progressBar: ProgressBar
    val statusLabel: TextView
    val countLabel: TextView
    val timeLabel: TextView
    /**
     * Starts GONE and is added to root last, so once made visible it covers the header, grid and
     * status panel along with the dialog card inside it.
     */
    val overlay: FrameLayout
    val dialogTitle: TextView
    val dialogMessage: TextView
    val actionButton: TextView
    val hintLabel: TextView
    val buttonRow: LinearLayout
    /**
     * Kept as a field, separate from actionButton's background, so the caller can change the focus
     * border's state directly.
     */
    val focusRing: FocusBorderDrawable

    init {
        root = FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#070912"))
            // Turned off here and on several children so borders or effects drawn outside a
            // child's bounds are not cut off by its parent.
            clipChildren = false
        }

        val contentShell = FrameLayout(context).apply {
            background = BackdropDrawable(
                context,
                Palette.surfaceLevel1,
                Palette.surfaceLevel2,
                false
            )
        }

        val serverTitle = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 20f, Palette.colorTextPrimary)
            text = "SERVIDOR"
            letterSpacing = 0.02f
            gravity = Gravity.CENTER_VERTICAL
        }

        val serverSubtitle = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 13f, Palette.colorTextMuted)
            text = "sem filtro brasileiro"
            gravity = Gravity.CENTER_VERTICAL
        }

        // The CANAIS tab starts in the primary colour and the other two in the secondary colour,
        // matching what updateSelection gives the channels section with nothing selected.
        channelsTab = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 17f, Palette.colorTextPrimary)
            text = "CANAIS"
            letterSpacing = 0.02f
            gravity = Gravity.CENTER
        }

        moviesTab = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 17f, Palette.colorTextSecondary)
            text = "FILMES"
            letterSpacing = 0.02f
            gravity = Gravity.CENTER
        }

        seriesTab = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 17f, Palette.colorTextSecondary)
            text = "SÉRIES"
            letterSpacing = 0.02f
            gravity = Gravity.CENTER
        }

        searchButton = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 14f, Palette.colorTextSecondary)
            text = "Buscar"
            gravity = Gravity.CENTER_VERTICAL
            background = RoundedOutlineDrawable(
                context,
                9f,
                Palette.argbColor(0.06f, 255, 255, 255),
                0, 24
            )
            setPadding(context.dp(16f), 0, context.dp(16f), 0)
        }

        // Occupies the same position as searchButton (452, 9) but is wider; it starts GONE, so
        // only one of the two is meant to be shown at a time.
        searchInput = EditText(context).apply {
            background = RoundedOutlineDrawable(
                context,
                9f,
                Palette.argbColor(0.10f, 255, 255, 255),
                Palette.colorAccentBlue,
                16
            )
            setPadding(context.dp(16f), 0, context.dp(16f), 0)
            setTextColor(Palette.colorTextPrimary)
            setHintTextColor(Palette.colorTextMuted)
            hint = "Buscar por nome"
            isSingleLine = true
            // IME_ACTION_SEARCH makes the keyboard's action key a search key, which the caller can
            // catch through an editor action listener.
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            inputType = InputType.TYPE_CLASS_TEXT
            typeface = fonts.barlowRegular
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            visibility = View.GONE
        }

        countLabel = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedMedium, 14f, Palette.colorTextPrimary)
            // Tabular figures give every digit the same width, so the badge does not change width
            // as the count changes; timeLabel uses the same feature.
            setFontFeatureSettings("tnum")
            background = RoundedOutlineDrawable(
                context,
                999f,
                Palette.argbColor(0.08f, 255, 255, 255),
                0, 8
            )
            setPadding(context.dp(11f), context.dp(5f), context.dp(11f), context.dp(5f))
            // A dash stands in until a real count is set.
            text = "—"
        }

        gridView = VerticalGridView(context).apply {
            // Two columns with 16dp between them; the 43dp bottom padding plus clipToPadding =
            // false let the last row scroll clear of the screen edge while items still draw into
            // the padding.
            setNumColumns(2)
            clipToPadding = false
            clipChildren = false
            setPadding(0, context.dp(13f), 0, context.dp(43f))
            horizontalSpacing = context.dp(16f)
            // A null item animator turns off add, remove and change animations; fixed size tells
            // the RecyclerView that adapter changes never resize the grid itself.
            setItemAnimator(null)
            setHasFixedSize(true)
            // BOTH_EDGE alignment with 50% offsets keeps the focused row centred vertically,
            // except near the start and end of the list, where the grid stops at its edges
            // instead.
            windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
            windowAlignmentOffsetPercent = 50f
            itemAlignmentOffsetPercent = 50f
            focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ALIGNED
        }

        statusPanel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            visibility = View.GONE
        }

        progressBar = ProgressBar(context).apply {
            indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        }

        timeLabel = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowCondensedSemibold, 30f, Palette.colorTextPrimary)
            setFontFeatureSettings("tnum")
            gravity = Gravity.CENTER
        }

        statusLabel = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 14f, Palette.colorTextMuted)
            gravity = Gravity.CENTER
        }

        overlay = FrameLayout(context).apply {
            setBackgroundColor(Palette.argbColor(0.72f, 7, 9, 18))
            visibility = View.GONE
            clipChildren = false
        }

        dialogTitle = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowSemibold, 22f, Palette.colorTextPrimary)
            gravity = Gravity.CENTER
        }

        dialogMessage = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 15f, Palette.colorTextSecondary)
            gravity = Gravity.CENTER
            setLineSpacing(0f, 1.2f)
        }

        focusRing = FocusBorderDrawable(context, 11f)
        actionButton = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowSemibold, 17f, Palette.colorTextPrimary)
            gravity = Gravity.CENTER
            minWidth = context.dp(240f)
            setPadding(context.dp(18f), 0, context.dp(18f), 0)
            // The outline layer comes first and focusRing second, so the focus border is drawn on
            // top of the fill.
            background = LayerDrawable(
                arrayOf(
                    RoundedOutlineDrawable(
                        context,
                        11f,
                        Palette.argbColor(0.07f, 255, 255, 255),
                        0, 24
                    ),
                    focusRing
                )
            )
        }

        hintLabel = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowRegular, 12.5f, Palette.colorTextMuted)
            gravity = Gravity.CENTER
        }

        buttonRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            clipChildren = false
        }

        // Sizes of -1 and -2 stand for match parent and wrap content
        UiHelpers.addPositioned(root, gridView, 24f, 48f, -1f, -1f, 24f)
        // gridView was added to root just before this, so the header shell, 48dp tall, is drawn
        // above the grid, which starts at a top of 48.
        UiHelpers.addPositioned(root, contentShell, 0f, 0f, -1f, 48f, Float.NaN)
        UiHelpers.addPositioned(contentShell, serverTitle, 24f, 0f, -2f, -1f, Float.NaN)
        UiHelpers.addPositioned(contentShell, serverSubtitle, 108f, 0f, 120f, -1f, Float.NaN)
        UiHelpers.addPositioned(contentShell, channelsTab, 232f, 9f, 66f, 30f, Float.NaN)
        UiHelpers.addPositioned(contentShell, moviesTab, 302f, 9f, 66f, 30f, Float.NaN)
        UiHelpers.addPositioned(contentShell, seriesTab, 372f, 9f, 66f, 30f, Float.NaN)
        UiHelpers.addPositioned(contentShell, searchButton, 452f, 9f, 190f, 30f, Float.NaN)
        UiHelpers.addPositioned(contentShell, searchInput, 452f, 9f, 300f, 30f, Float.NaN)
        // The position passed here is overridden just below.
        UiHelpers.addPositioned(contentShell, countLabel, 0f, 0f, -2f, -2f, Float.NaN)
        (countLabel.layoutParams as FrameLayout.LayoutParams).apply {
            // Pinning the badge to the end and clearing leftMargin anchors it 24dp from the right
            // edge of the header, whatever its width, instead of at a fixed left offset.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            leftMargin = 0
            rightMargin = context.dp(24f)
        }

        // The panel spans the full width at a top of 230, and its CENTER_HORIZONTAL gravity
        // centres the spinner, time and status line in that width.
        UiHelpers.addPositioned(root, statusPanel, 0f, 230f, -1f, -2f, Float.NaN)
        statusPanel.addView(progressBar, LinearLayout.LayoutParams(context.dp(28f), context.dp(28f)))
        statusPanel.addView(timeLabel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = context.dp(14f)
        })
        statusPanel.addView(statusLabel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = context.dp(4f)
        })

        // Added after the status panel, so the overlay also covers the status panel when visible.
        UiHelpers.addPositioned(root, overlay, 0f, 0f, -1f, -1f, Float.NaN)

        val dialogCard = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            background = RoundedOutlineDrawable(
                context,
                19f,
                Palette.surfaceLevel7,
                0, 24
            )
            setPadding(context.dp(32f), context.dp(28f), context.dp(32f), context.dp(28f))
            clipChildren = false

            addView(dialogTitle, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The title is the first child, so it gets no top margin; each later child is
                // spaced from the one above by its own topMargin.
                topMargin = context.dp(0f)
            })
            addView(dialogMessage, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = context.dp(10f)
            })
            addView(actionButton, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                context.dp(44f)
            ).apply {
                topMargin = context.dp(18f)
            })
            addView(hintLabel, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = context.dp(8f)
            })
            // buttonRow is the last child of the card and starts empty; it is meant for buttons
            // such as those built by createOptionButton.
            addView(buttonRow, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = context.dp(22f)
            })
        }
        // The card is 480 wide and wraps its height; gravity CENTER and zeroed margins below
        // centre it in the overlay in both directions, whatever offsets addPositioned applied.
        UiHelpers.addPositioned(overlay, dialogCard, 0f, 0f, 480f, -2f, Float.NaN)
        (dialogCard.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            leftMargin = 0
            topMargin = 0
        }
    }

    /**
     * Builds a button styled like actionButton but narrower (140dp minimum). It returns the button
     * together with its border so the caller can drive the border's focus state without digging
     * through the LayerDrawable.
     */
    fun createOptionButton(label: String, danger: Boolean): Pair<TextView, FocusBorderDrawable> {
        // The danger variant passes Palette.colorRed and extra arguments to FocusBorderDrawable;
        // the normal variant is built exactly like focusRing.
        val border = if (danger) {
            FocusBorderDrawable(context, 11f, 0f, 0f, 0f, 0f, Palette.colorRed, 60)
        } else {
            FocusBorderDrawable(context, 11f)
        }
        val button = TextView(context).apply {
            UiHelpers.applyTextStyle(this, fonts.barlowSemibold, 16f, Palette.colorTextPrimary)
            text = label
            gravity = Gravity.CENTER
            minWidth = context.dp(140f)
            setPadding(context.dp(20f), 0, context.dp(20f), 0)
            this.background = LayerDrawable(
                arrayOf(
                    RoundedOutlineDrawable(
                        context,
                        11f,
                        Palette.argbColor(0.07f, 255, 255, 255),
                        0, 24
                    ),
                    border
                )
            )
        }
        return button to border
    }

    /**
     * selectedRegion names the header element under focus: 0 to 2 are the tabs and 3 is the search
     * button. Any other value, such as -1, leaves every tab without a border and the search button
     * in its plain outline.
     */
    fun updateSelection(section: StreamType, selectedRegion: Int) {
        // The list order must match the declaration order of StreamType, because each tab's index
        // is compared with section.ordinal.
        listOf(channelsTab, moviesTab, seriesTab).forEachIndexed { index, view ->
            val active = index == section.ordinal
            view.setTextColor(
                when {
                    // Focus wins over the active section. For example, with section at ordinal 1
                    // and selectedRegion 0, CANAIS turns white with a border, FILMES gets the
                    // primary colour with no background, and SÉRIES stays secondary.
                    index == selectedRegion -> Palette.colorWhite
                    active -> Palette.colorTextPrimary
                    else -> Palette.colorTextSecondary
                }
            )
            view.background = if (index == selectedRegion) {
                // A new drawable is created on every call, so no border object is shared between
                // views or reused across calls.
                FocusBorderDrawable(context, 9f).apply { setSelected(true) }
            } else {
                null
            }
        }

        // Region 3 is the search button
        searchButton.background = if (selectedRegion == 3) {
            FocusBorderDrawable(context, 9f).apply { setSelected(true) }
        } else {
            // The unfocused branch rebuilds the same outline that init gave the button, so it
            // looks as it did at construction.
            RoundedOutlineDrawable(
                context,
                9f,
                Palette.argbColor(0.06f, 255, 255, 255),
                0, 24
            )
        }
    }
}
