package app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.applyTextStyle
import app.live.dp
import app.login.LabeledInputField

/**
 * Views of the login screen. LoginActivity builds and assigns them in onCreate; the listeners and
 * coroutines of app.login read them through `activity.ui`.
 */
class HostScreen {

    lateinit var context: Context
    lateinit var fonts: FightFonts

    /** The whole screen; TopMarginAdjuster centres [panel] in its height. */
    lateinit var root: FrameLayout

    /** The form card on the right, holding both steps. Null until onCreate assigns it. */
    var panel: FrameLayout? = null

    // Step 1: account sign-in
    lateinit var loginColumn: LinearLayout
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var googleButton: TextView
    lateinit var emailInput: LabeledInputField
    lateinit var passwordInput: LabeledInputField
    lateinit var confirmInput: LabeledInputField
    lateinit var loginButton: TextView
    lateinit var createAccountButton: TextView
    lateinit var errorText: TextView

    // Step 2: IPTV server
    lateinit var step2Column: LinearLayout
    lateinit var backButton: TextView
    lateinit var step2Title: TextView
    lateinit var step2Subtitle: TextView
    lateinit var hintText: TextView
    lateinit var serverInput: LabeledInputField
    lateinit var userInput: LabeledInputField
    lateinit var step2PasswordInput: LabeledInputField
    lateinit var connectButton: TextView
    lateinit var step2ErrorText: TextView

    // Step dots: the first stands for step 1, the second for step 2.
    lateinit var dotActive: View
    lateinit var dotInactive: View

    // Google device-code overlay
    lateinit var scrim: View
    lateinit var qrOverlay: FrameLayout
    lateinit var qrImage: ImageView
    lateinit var qrTitle: TextView
    lateinit var codeText: TextView
    lateinit var waitingText: TextView
    lateinit var expiryText: TextView
    lateinit var cancelButton: TextView

    /** Primary action button: red gradient fill under the focus border. */
    fun createButton(label: String): TextView {
        return TextView(context).apply {
            applyTextStyle(fonts.barlowSemibold, 16f, Palette.colorTextPrimary)
            text = label
            gravity = Gravity.CENTER
            isFocusable = true
            background = LayerDrawable(
                arrayOf(
                    GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        intArrayOf(Palette.argbColor(0.92f, 226, 85, 68), Palette.argbColor(0.92f, 198, 52, 38)),
                    ).apply { cornerRadius = context.dp(12f).toFloat() },
                    FocusBorderDrawable(context, 12f),
                ),
            )
        }
    }

    /** One step dot; its colour is set by [applyStep]. */
    fun newDot(): View {
        return View(context)
    }

    /** 1dp line of the "ou" separator. */
    fun newDivider(): View {
        return View(context).apply { setBackgroundColor(Palette.overlayLight) }
    }

    /** Adds [v] to [col] at full width. A height of -2 means wrap content; other values are dp. */
    fun addRow(col: LinearLayout, v: View, heightDp: Float, bottomMarginDp: Float) {
        val height = if (heightDp == -2f) ViewGroup.LayoutParams.WRAP_CONTENT else context.dp(heightDp)
        col.addView(
            v,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).apply {
                bottomMargin = context.dp(bottomMarginDp)
            },
        )
    }

    /** Lights the dot of the current step and dims the other. */
    fun applyStep(step: Int) {
        dotActive.background = dotDrawable(step == 1)
        dotInactive.background = dotDrawable(step == 2)
    }

    private fun dotDrawable(lit: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = context.dp(2f).toFloat()
            setColor(if (lit) Palette.colorAccentBlue else Palette.overlayLight)
        }
    }

    companion object {
        /** Sets "lead action" on [tv], with the action part in the accent colour. */
        @JvmStatic
        fun setSplitText(tv: TextView, lead: String, action: String) {
            val text = SpannableStringBuilder(lead).append(" ")
            val start = text.length
            text.append(action)
            text.setSpan(ForegroundColorSpan(Palette.colorAccentBlue), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = text
        }
    }
}
