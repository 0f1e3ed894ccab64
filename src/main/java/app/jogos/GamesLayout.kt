/*
 * Builds the view tree for a games screen entirely in code: a header strip with title, subtitle,
 * note and score chip, a left list pane, a right list with an empty-state message and a centred
 * spinner, and a fullscreen video layer with a bottom info card. Every view is created once as a
 * property, then the init block attaches them in a fixed order, so later children of the same
 * FrameLayout, such as the header and the video layer, draw over earlier ones. The views are
 * public for other code to fill, and showVideo switches between the browsing views and the video
 * layer.
 */
package app.jogos

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.VerticalGridView

import com.ixmerex.app.R

import app.live.BackdropDrawable
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.ViewLayout
import app.live.addPositioned
import app.live.applyTextStyle
import app.live.dpToPx
import app.live.dpToPxFloat
import app.live.setSingleLineEllipsis

/**
 * Kotlin runs property initializers and the init block in declaration order, so every view
 * property below already exists when init wires them together.
 */
class GamesLayout(context: Context, fonts: FightFonts) {
    val root = FrameLayout(context).apply {
        setBackgroundColor(Color.parseColor("#070912"))
        // Turning clipping off lets children draw outside their own bounds instead of being cut at
        // their slot edges.
        clipChildren = false
    }

    val backdrop = FrameLayout(context).apply {
        // Serves as the 48-high header bar; showVideo hides it while the player is visible.
        background = BackdropDrawable(context, Palette.colorBackground, Palette.surfaceLevel1, false)
    }

    val subtitle = TextView(context).apply {
        applyTextStyle(fonts.barlowRegular, 13f, Palette.colorTextMuted)
        gravity = Gravity.CENTER_VERTICAL
    }

    val scoreText = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedMedium, 14f, Palette.colorTextPrimary)
        // Tabular figures give every digit the same width, so a changing score does not make the
        // chip jitter in width.
        setFontFeatureSettings("tnum")
        background = RoundedOutlineDrawable(
            context,
            999f,
            Palette.argbColor(0.08f, 255, 255, 255), Palette.overlayLight,
            false,
        )
        setPadding(context.dpToPx(11f), context.dpToPx(5f), context.dpToPx(11f), context.dpToPx(5f))
        // Placeholder shown until other code sets a real score.
        text = "—"
    }

    val leftPane = FrameLayout(context).apply {
        background = BackdropDrawable(context, Palette.surfaceLevel3, Palette.surfaceLevel4, false)
    }

    val leftList: VerticalGridView = VerticalGridView(context, null).apply {
        setNumColumns(1)
        // With padding not clipped, rows scroll into the top and bottom padding instead of
        // vanishing at its edge, and the extra bottom padding lets the last row move clear of the
        // pane's bottom.
        clipToPadding = false
        clipChildren = false
        setPadding(0, context.dpToPx(9f), 0, context.dpToPx(36f))
        itemAnimator = null
        setHasFixedSize(true)
        // Both-edge alignment at 50% keeps the focused row centred in the window, except near the
        // start and end of the list, where the list stops at its edges instead of leaving empty
        // space.
        windowAlignment = VerticalGridView.WINDOW_ALIGN_BOTH_EDGE
        windowAlignmentOffsetPercent = 50f
        itemAlignmentOffsetPercent = 50f
        focusScrollStrategy = VerticalGridView.FOCUS_SCROLL_ALIGNED
    }

    /**
     * Configured like leftList; only the top and bottom padding differ.
     */
    val rightList: VerticalGridView = VerticalGridView(context, null).apply {
        setNumColumns(1)
        clipToPadding = false
        clipChildren = false
        setPadding(0, context.dpToPx(14f), 0, context.dpToPx(48f))
        itemAnimator = null
        setHasFixedSize(true)
        windowAlignment = VerticalGridView.WINDOW_ALIGN_BOTH_EDGE
        windowAlignmentOffsetPercent = 50f
        itemAlignmentOffsetPercent = 50f
        focusScrollStrategy = VerticalGridView.FOCUS_SCROLL_ALIGNED
    }

    val loadingBar = ProgressBar(context).apply {
        indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        visibility = View.GONE
    }

    /**
     * JvmField exposes this as a plain field to Java callers, without a getter.
     */
    @JvmField
    val emptyState = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        visibility = View.GONE
    }
    val emptyHint = TextView(context).apply {
        applyTextStyle(fonts.barlowRegular, 15f, Palette.colorTextMuted)
        text = "Escolha outra competição na coluna da esquerda."
    }

    // Fullscreen player, hidden until showVideo(true).
    val videoContainer = FrameLayout(context).apply { visibility = View.GONE }
    /**
     * Fills the video container; only the surface is created here, and no player is attached in
     * this class.
     */
    val videoSurface: SurfaceView = SurfaceView(context)
    @JvmField
    val videoLoading = ProgressBar(context).apply {
        indeterminateTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
        visibility = View.GONE
    }
    /** Info card pinned to the bottom of the fullscreen player. */
    @JvmField
    val infoOverlay = FrameLayout(context).apply {
        // Three evenly spaced stops, two of them transparent, keep the top half of the card
        // see-through and fade to a 55% dark tint only across the lower half, over the video.
        background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                Palette.argbColor(0.55f, 7, 9, 18),
            ),
        )
        // Starts fully transparent and shifted 12dp down, so the card stays invisible until a
        // caller raises its alpha.
        alpha = 0f
        translationY = context.dpToPxFloat(12f)
    }
    val titleText = TextView(context).apply {
        applyTextStyle(fonts.barlowCondensedSemibold, 15f, Palette.colorTextPrimary)
        gravity = Gravity.CENTER
        // Up to two centred lines fit inside the 86 by 56 slot given to this view in init.
        maxLines = 2
        background = RoundedOutlineDrawable(
            context,
            10f,
            Palette.argbColor(0.07f, 255, 255, 255),
        )
        setPadding(context.dpToPx(5f), 0, context.dpToPx(5f), 0)
    }
    val descriptionText = TextView(context).apply {
        applyTextStyle(fonts.barlowMedium, 23f, Palette.colorTextPrimary)
        setSingleLineEllipsis()
    }
    val liveBadge = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = RoundedOutlineDrawable(
            context,
            20f,
            Palette.argbColor(0.18f, 226, 85, 68),
            Palette.argbColor(0.36f, 226, 85, 68),
            false,
        )
        setPadding(context.dpToPx(7f), context.dpToPx(4f), context.dpToPx(8f), context.dpToPx(4f))
    }
    val liveLabel = TextView(context).apply {
        // Text is left empty here; the badge shows only its dot until other code sets a label.
        applyTextStyle(fonts.barlowSemibold, 12f, Palette.colorTextPrimary)
    }

    @JvmField
    val categoryText = TextView(context).apply {
        applyTextStyle(fonts.barlowRegular, 14f, Palette.colorTextSecondary)
        setSingleLineEllipsis()
    }

    val listButton = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The button starts out unable to take focus, so its focus listener does not run until
        // something makes it focusable.
        isFocusable = false
        isFocusableInTouchMode = false
        clipChildren = false
        background = GradientFocusDrawable(context)
        setPadding(context.dpToPx(26f), 0, context.dpToPx(32f), 0)
        onFocusChangeListener = FocusScaleListener()
    }

    /**
     * Add order matters: within root, leftPane and rightList go first, then the header, empty
     * state, spinner, and last the video container, which therefore draws above all of them.
     */
    init {
        val title = TextView(context).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 20f, Palette.colorTextPrimary)
            text = "JOGOS"
            letterSpacing = 0.02f
            gravity = Gravity.CENTER_VERTICAL
        }
        val headerNote = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 13f, Palette.colorTextMuted)
            text = "Ao vivo, depois o que começa antes"
            gravity = Gravity.CENTER_VERTICAL
        }
        val emptyTitle = TextView(context).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 26f, Palette.colorTextSecondary)
            text = "SEM JOGOS AQUI"
        }
        val listIcon = ImageView(context).apply {
            setImageResource(R.drawable.ic_ball)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // Placed at top 48 so the pane starts directly under the 48-high header.
        root.addPositioned(
            leftPane,
            left = 0f,
            top = 48f,
            width = 180f,
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )

        leftPane.addPositioned(leftList, left = 0f, top = 0f, width = LayoutParams.MATCH_PARENT.toFloat(), height = LayoutParams.MATCH_PARENT.toFloat())
        // Starting at left 200 leaves a 20-unit gap after the 180-wide left pane.
        root.addPositioned(
            rightList,
            left = 200f,
            top = 48f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = LayoutParams.MATCH_PARENT.toFloat(),
            rightMargin = 24f,
        )

        root.addPositioned(
            backdrop,
            left = 0f,
            top = 0f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = 48f,
        )
        backdrop.addPositioned(
            title,
            left = 24f,
            top = 0f,
            width = LayoutParams.WRAP_CONTENT.toFloat(),
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )
        backdrop.addPositioned(
            subtitle,
            left = 100f,
            top = 0f,
            width = 250f,
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )
        // Sits to the left of the chip at the right edge of the header.
        backdrop.addPositioned(
            headerNote,
            left = 0f,
            top = 0f,
            width = LayoutParams.WRAP_CONTENT.toFloat(),
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )
        (headerNote.layoutParams as FrameLayout.LayoutParams).apply {
            // Overwrites the gravity and margins set by addPositioned so the note is anchored from
            // the right edge; the 154dp right margin leaves room for the score chip, which sits
            // 24dp from the edge. The cast throws ClassCastException if addPositioned attached any
            // other LayoutParams type.
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            leftMargin = 0
            rightMargin = context.dpToPx(154f)
        }
        backdrop.addPositioned(
            scoreText,
            left = 0f,
            top = 0f,
            width = LayoutParams.WRAP_CONTENT.toFloat(),
            height = LayoutParams.WRAP_CONTENT.toFloat(),
        )
        (scoreText.layoutParams as FrameLayout.LayoutParams).apply {
            // Right-aligned and vertically centred in the header, so the chip grows leftward as
            // its text lengthens.
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            leftMargin = 0
            rightMargin = context.dpToPx(24f)
        }

        // Shares rightList's horizontal slot but starts lower at 220, so the message sits in the
        // list area; it stays GONE until other code shows it.
        root.addPositioned(
            emptyState,
            left = 200f,
            top = 220f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = LayoutParams.WRAP_CONTENT.toFloat(),
            rightMargin = 24f,
        )
        emptyState.addView(emptyTitle)
        emptyState.addView(
            emptyHint,
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = context.dpToPx(8f)
            },
        )
        // Gravity CENTER replaces the 0,0 position, centring the 36-square spinner in the whole
        // screen.
        root.addPositioned(
            loadingBar,
            left = 0f,
            top = 0f,
            width = 36f,
            height = 36f,
        )
        (loadingBar.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        root.addPositioned(
            videoContainer,
            left = 0f,
            top = 0f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )
        // The opaque black fill hides everything under the container, including emptyState and
        // loadingBar, which showVideo leaves untouched.
        videoContainer.setBackgroundColor(Color.BLACK)
        videoContainer.addPositioned(
            videoSurface,
            left = 0f,
            top = 0f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = LayoutParams.MATCH_PARENT.toFloat(),
        )
        videoContainer.addPositioned(
            videoLoading,
            left = 0f,
            top = 0f,
            width = 36f,
            height = 36f,
        )
        (videoLoading.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        // Gravity BOTTOM with topMargin 0 pins this 210-high card to the container's bottom edge
        // instead of its top.
        videoContainer.addPositioned(
            infoOverlay,
            left = 0f,
            top = 0f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = 210f,
        )
        (infoOverlay.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            topMargin = 0
        }
        val accentBar = View(context).apply {
            background = RoundedOutlineDrawable(context, 17f, Palette.surfaceLevel7)
        }
        // The bar spans 68 to 198 vertically inside the 210-high card, with 36 of inset on each
        // side, forming the panel behind the text rows.
        infoOverlay.addPositioned(
            accentBar,
            left = 36f,
            top = 68f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = 130f,
            rightMargin = 36f,
        )
        // Sits at 105 to 161 vertically, inside the accent bar, left of the text column that
        // starts at 158.
        infoOverlay.addPositioned(
            titleText,
            left = 58f,
            top = 105f,
            width = 86f,
            height = 56f,
        )
        // The 300 right margin keeps the description clear of the list button, which is anchored
        // 52dp from the right edge.
        infoOverlay.addPositioned(
            descriptionText,
            left = 158f,
            top = 92f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = 30f,
            rightMargin = 300f,
        )
        // The dot gets a fixed 10dp square and a 6dp gap before the label.
        liveBadge.addView(
            ViewLayout.createDot(context, radiusDp = 2f, alpha = 0.24f),
            LinearLayout.LayoutParams(context.dpToPx(10f), context.dpToPx(10f)).apply {
                rightMargin = context.dpToPx(6f)
            },
        )
        liveBadge.addView(liveLabel)
        infoOverlay.addPositioned(
            liveBadge,
            left = 158f,
            top = 130f,
            width = LayoutParams.WRAP_CONTENT.toFloat(),
            height = LayoutParams.WRAP_CONTENT.toFloat(),
        )
        infoOverlay.addPositioned(
            categoryText,
            left = 158f,
            top = 158f,
            width = LayoutParams.MATCH_PARENT.toFloat(),
            height = 22f,
            rightMargin = 300f,
        )
        listButton.addView(
            listIcon,
            LinearLayout.LayoutParams(context.dpToPx(24f), context.dpToPx(24f)).apply {
                rightMargin = context.dpToPx(11f)
            },
        )
        val listButtonText = TextView(context).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 20f, Color.WHITE)
            text = "LISTA DE JOGOS"
            letterSpacing = 0.04f
            includeFontPadding = false
            setShadowLayer(context.dpToPxFloat(2f), 0f, context.dpToPxFloat(1f), Palette.argbColor(0.4f, 110, 20, 10))
        }
        listButton.addView(listButtonText)
        // TOP or END gravity with leftMargin 0 anchors the button from the right edge; top 101
        // with height 64 places it at 101 to 165, within the accent bar.
        infoOverlay.addPositioned(
            listButton,
            left = 0f,
            top = 101f,
            width = LayoutParams.WRAP_CONTENT.toFloat(),
            height = 64f,
        )
        (listButton.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.END
            leftMargin = 0
            rightMargin = context.dpToPx(52f)
        }
    }

    /**
     * Passing true shows the player and hides the left pane, right list and header; false reverses
     * every change, so repeated calls with the same value are harmless.
     */
    fun showVideo(show: Boolean) {
        videoContainer.visibility = if (show) View.VISIBLE else View.GONE
        leftPane.visibility = if (show) View.GONE else View.VISIBLE
        rightList.visibility = if (show) View.GONE else View.VISIBLE
        // Written as a negation but has the same effect as the two lines above: the header is
        // visible exactly when the video is not.
        backdrop.visibility = if (!show) View.VISIBLE else View.GONE
    }
}
