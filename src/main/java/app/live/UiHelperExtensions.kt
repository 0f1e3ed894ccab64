package app.live

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

// Kotlin extension forms of the UiHelpers statics, for Kotlin callers that use them as receivers.

/** dp to whole pixels; see UiHelpers.dp. */
fun Context.dp(value: Float): Int = UiHelpers.dp(this, value)

fun TextView.applyTextStyle(tf: Typeface, textSizeSp: Float, textColor: Int) =
    UiHelpers.applyTextStyle(this, tf, textSizeSp, textColor)

fun TextView.setSingleLineEllipsis() = UiHelpers.setSingleLineEllipsis(this)

fun android.widget.FrameLayout.addPositioned(v: android.view.View, leftDp: Float, topDp: Float, widthDp: Float, heightDp: Float, rightMarginDp: Float = Float.NaN) =
    UiHelpers.addPositioned(this, v, leftDp, topDp, widthDp, heightDp, rightMarginDp)
