package app.live;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class UiHelpers {
    public static final Locale brazilLocale = new Locale("pt", "BR");

    public static final String formatCount(int n) {
        // Uses Brazilian grouping: 1234 becomes "1.234".
        String str = NumberFormat.getIntegerInstance(brazilLocale).format(n);
        return str;
    }

    /**
     * dp to whole pixels at the screen density: 12dp at density 2 is 24px. The one dp helper of
     * the app; Kotlin calls it as Context.dp.
     */
    public static final int dp(Context ctx, float dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /** dp to pixels at the screen density, unrounded, for strokes, radii and shadows: 0.5dp at density 2 is 1px. */
    public static final float dpToPxFloat(Context ctx, float dp) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * The vertical sheen laid over panels and focus highlights (BackdropDrawable's vignette, the
     * gradient of FocusBorderDrawable and RoundedOutlineDrawable): faint white at top fading to
     * transparent at bottom. The first commit does not give its colours; these are Palette's.
     */
    public static final Shader verticalGradient(float top, float bottom) {
        return new LinearGradient(0f, top, 0f, bottom, Palette.overlaySubtle, 0, Shader.TileMode.CLAMP);
    }

    public static final void applyTextStyle(TextView textView, Typeface tf, float textSizeSp, int textColor) {
        textView.setTypeface(tf);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(textColor);
        // Drops the extra font padding so text sits tightly inside fixed-height rows.
        textView.setIncludeFontPadding(false);
    }

    /**
     * The dot is a plain view whose background is the layered drawable. Its size comes from the
     * caller's layout params.
     */
    public static final View createDot(Context ctx, float insetDp, float fillAlpha) {
        View view = new View(ctx);
        view.setBackground(createDotDrawable(ctx, insetDp, fillAlpha));
        return view;
    }

    // A solid red dot inside a translucent red halo.
    public static final LayerDrawable createDotDrawable(Context context, float insetDp, float fillAlpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is OVAL for both layers.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(Palette.argbColor(fillAlpha, 226, 85, 68));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(1);
        gradientDrawable2.setColor(Palette.colorRed);
        LayerDrawable layerDrawable = new LayerDrawable(new GradientDrawable[]{gradientDrawable, gradientDrawable2});
        int inset = UiHelpers.dp(context, insetDp);
        // Only the inner layer is inset. On an 11dp view, a 2.5dp inset leaves a 6dp solid core
        // inside the halo.
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        return layerDrawable;
    }

    /**
     * Builds "<num><en space><name>". Only the number gets the condensed font and colorCount.
     */
    public static final SpannableStringBuilder buildLabelSpan(FightFonts fonts, int num, String name, int colorCount) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) String.valueOf(num));
        int length = spannableStringBuilder.length();
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the number does not take on its
        // font or color.
        spannableStringBuilder.setSpan(new TypefaceSpan(fonts.barlowCondensedMedium), 0, length, 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(colorCount), 0, length, 33);
        spannableStringBuilder.append((CharSequence) "\u2002").append((CharSequence) name);
        return spannableStringBuilder;
    }

    public static final void setSingleLineEllipsis(TextView textView) {
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The right margin is always left unset. Left and top margins are still applied in dp.
     */
    public static void addPositionedNoRightMargin(FrameLayout frameLayout, View view, float f, float f2, float f3, float f4) {
        addPositioned(frameLayout, view, f, f2, f3, f4, Float.NaN);
    }

    // Sizes of -1 and -2 mean MATCH_PARENT and WRAP_CONTENT; other values are dp. A NaN right margin is left unset.
    public static final void addPositioned(FrameLayout frameLayout, View v, float f, float f2, float f3, float f4, float f5) {
        Context context = frameLayout.getContext();
        int i = f3 == -1.0f ? -1 : f3 == -2.0f ? -2 : UiHelpers.dp(context, f3);
        int i2 = f4 == -1.0f ? -1 : f4 == -2.0f ? -2 : UiHelpers.dp(context, f4);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i2);
        layoutParams.leftMargin = UiHelpers.dp(context, f);
        layoutParams.topMargin = UiHelpers.dp(context, f2);
        // NaN cannot be tested with ==, so Float.isNaN is used.
        if (!Float.isNaN(f5)) {
            layoutParams.rightMargin = UiHelpers.dp(context, f5);
        }
        frameLayout.addView(v, layoutParams);
    }
}
