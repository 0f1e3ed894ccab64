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

/** dp to whole pixels and to float pixels, as Context receivers; see UiHelpers.dp / dpToPxFloat. */
fun Context.dpToPx(value: Float): Int = UiHelpers.dp(this, value)

fun Context.dpToPxFloat(value: Float): Float = UiHelpers.dpToPxFloat(this, value)

/** UiHelpers.createDotDrawable, as ShortCardView calls it unqualified. */
fun createDotDrawable(ctx: Context, insetDp: Float, alpha: Float): android.graphics.drawable.LayerDrawable =
    UiHelpers.createDotDrawable(ctx, insetDp, alpha)
