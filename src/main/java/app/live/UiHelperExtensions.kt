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
/** The forms ChannelRowView.kt calls unqualified: UiHelpers, Palette and ClockFormats statics. */
fun applyTextStyle(view: TextView, tf: Typeface, textSizeSp: Float, textColor: Int): TextView =
    view.also { UiHelpers.applyTextStyle(it, tf, textSizeSp, textColor) }

fun createDot(ctx: Context, insetDp: Float, alpha: Float): android.view.View = UiHelpers.createDot(ctx, insetDp, alpha)

fun argbColor(alpha: Float, red: Int, green: Int, blue: Int): Int = Palette.argbColor(alpha, red, green, blue)

fun formatTime(seconds: Long): String = ClockFormats.formatTime(seconds)

/** UiHelpers.addPositioned with this frame as the parent; sizes in dp, -1/-2 for MATCH/WRAP, NaN leaves the right margin unset. */
fun android.widget.FrameLayout.addPositioned(view: android.view.View, left: Float, top: Float, width: Float, height: Float, right: Float = Float.NaN) =
    UiHelpers.addPositioned(this, view, left, top, width, height, right)

/** dp to whole pixels, as a Float receiver. */
fun Float.dpToPx(ctx: Context): Int = UiHelpers.dp(ctx, this)
