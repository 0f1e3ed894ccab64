/*
 * A text button in one of three ButtonStyle looks. Its background stacks a fill under a
 * FocusBorderDrawable, with the border accent red for DESTRUTIVO and blue otherwise. The fill is a
 * two-color gradient for PRINCIPAL and a rounded outline for the rest. updateColors recolors the
 * text and icon, and runs on construction, on every focus change and on setDestacado. The button
 * starts out not focusable.
 */
package app.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import app.live.FightFonts;
import app.live.FocusBorderDrawable;
import app.live.Palette;
import app.live.RoundedOutlineDrawable;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class StyledButton extends TextView {
    public final ButtonStyle tipo;
    public final FocusBorderDrawable background;
    /**
     * When true, the button draws as highlighted even without focus, and its border drawable is
     * marked selected.
     */
    public boolean destacado;

    public final boolean getDestacado() {
        return this.destacado;
    }

    public final ButtonStyle getTipo() {
        return this.tipo;
    }

    public StyledButton(Context context, FightFonts fightFonts, String str, Integer num, ButtonStyle buttonStyle) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(fightFonts, "fonts");
        this.tipo = buttonStyle;
        FocusBorderDrawable focusBorder = new FocusBorderDrawable(context, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f, buttonStyle == ButtonStyle.DESTRUTIVO ? Palette.colorRed : Palette.colorAccentBlue, 60);
        this.background = focusBorder;
        // Only PRINCIPAL uses the semibold face; the other styles use medium.
        Typeface typeface = buttonStyle == ButtonStyle.PRINCIPAL ? fightFonts.barlowSemibold : fightFonts.barlowMedium;
        int textColor = Palette.colorTextPrimary;
        UiHelpers.applyTextStyle(this, typeface, 14.0f, textColor);
        setText(str);
        // 17 is Gravity.CENTER, centering the text both ways.
        setGravity(17);
        setPadding(UiHelpers.dp(context, 15.0f), 0, UiHelpers.dp(context, 17.0f), 0);
        // num is a drawable resource id. When it is given, a 14×14 dp icon goes on the start side,
        // 7 dp from the text.
        if (num != null) {
            int intValue = num.intValue();
            // mutate gives this button its own drawable state, so the tint set in updateColors
            // doesn't change other users of the same resource.
            Drawable mutate = ContextCompat.getDrawable(context, intValue).mutate();
            Intrinsics.checkNotNullExpressionValue(mutate, "mutate(...)");
            int dpToPx = UiHelpers.dp(context, 14.0f);
            mutate.setBounds(0, 0, dpToPx, UiHelpers.dp(context, 14.0f));
            setCompoundDrawablesRelative(mutate, null, null, null);
            setCompoundDrawablePadding(UiHelpers.dp(context, 7.0f));
        }
        Drawable fill;
        switch (buttonStyle) {
            case PRINCIPAL:
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Palette.argbColor(0.92f, 226, 85, 68), Palette.argbColor(0.92f, 198, 52, 38)});
                fill = gradient;
                gradient.setCornerRadius(UiHelpers.dp(context, 9.0f));
                break;

            // Covers NORMAL and DESTRUTIVO, which share the outlined fill.
            default:
                fill = new RoundedOutlineDrawable(context, 9.0f, Palette.argbColor(0.06f, 255, 255, 255), Palette.overlayLight, 16);
                break;
        }
        // The fill comes first, so the focus border draws on top of it.
        setBackground(new LayerDrawable(new Drawable[]{fill, this.background}));
        setFocusable(false);
        updateColors();
    }

    public final void setDestacado(boolean z) {
        this.destacado = z;
        updateColors();
    }

    @Override
    public final void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        updateColors();
    }

    public final void updateColors() {
        boolean z = true;
        // Highlighted means destacado or focused. Only NORMAL changes color with this: white when
        // highlighted, the primary text color otherwise.
        if (!(this.destacado || isFocused())) {
            z = false;
        }
        // The border's selected state follows destacado only, not focus.
        this.background.setSelected(this.destacado);
        // DESTRUTIVO is always danger red and PRINCIPAL always white; NORMAL depends on highlight.
        // The icon below gets the same color.
        int color = (!z || this.tipo != ButtonStyle.DESTRUTIVO) ? z ? Palette.colorWhite : this.tipo == ButtonStyle.DESTRUTIVO ? StatusColors.danger : this.tipo == ButtonStyle.PRINCIPAL ? Palette.colorWhite : Palette.colorTextPrimary : StatusColors.danger;
        setTextColor(color);
        setCompoundDrawableTintList(ColorStateList.valueOf(color));
    }
}
