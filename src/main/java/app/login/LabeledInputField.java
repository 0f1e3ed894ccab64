/*
 * Builds a form field as a FrameLayout with a small uppercase caption on top and a single-line
 * KeyBlockingEditText below it, styled with the given fonts and palette colours. The secure flag
 * chooses between a password and an e-mail input type, and the second string is shown as the hint
 * while the entry is empty. getTexto and setTexto read and replace the entry's text, and
 * getEntrada exposes the widget itself, for example so another field's action can move focus to
 * it.
 */
package app.login;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import app.live.FightFonts;
import app.live.FocusBorderDrawable;
import app.live.Palette;
import app.live.RoundedOutlineDrawable;
import app.live.BackgroundLayer;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class LabeledInputField extends FrameLayout {

    public final KeyBlockingEditText entrada;

    public LabeledInputField(Context ctx, FightFonts fightFonts, String str, String str2, boolean secure) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(fightFonts, "fonts");
        this.entrada = new KeyBlockingEditText(ctx);
        // Lets children draw beyond their own bounds without being clipped by this layout.
        setClipChildren(false);
        TextView textView = new TextView(ctx);
        UiHelpers.applyTextStyle(textView, fightFonts.barlowCondensedMedium, 12.0f, Palette.colorTextMuted);
        // Locale.ROOT keeps the caption's uppercasing the same whatever the device language is.
        String upperCase = str.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        textView.setText(upperCase);
        textView.setLetterSpacing(0.12f);
        UiHelpers.addPositioned(this, textView, 2.0f, 0.0f, -2.0f, 15.0f, Float.NaN);
        this.entrada.setTypeface(fightFonts.barlowRegular);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        this.entrada.setTextSize(2, 16.0f);
        this.entrada.setTextColor(Palette.colorTextPrimary);
        this.entrada.setHintTextColor(Palette.withAlpha(Palette.colorTextMuted, 0.85f));
        this.entrada.setHint(str2);
        this.entrada.setIncludeFontPadding(false);
        this.entrada.setSingleLine(true);
        // 16 is Gravity.CENTER_VERTICAL.
        this.entrada.setGravity(16);
        this.entrada.setPadding(UiHelpers.dp(ctx, 16.0f), 0, UiHelpers.dp(ctx, 16.0f), 0);
        // 129: text password, 33: e-mail address text.
        this.entrada.setInputType(secure ? 129 : 33);
        // LayerDrawable draws in array order, so the rounded outline is painted first and the
        // focus border over it.
        this.entrada.setBackground(new LayerDrawable(new BackgroundLayer[]{new RoundedOutlineDrawable(ctx, 12.0f, Palette.argbColor(0.62f, 8, 10, 20), Palette.overlayLight, false), new FocusBorderDrawable(ctx, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, 124)}));
        KeyBlockingEditText mEntrada = this.entrada;
        UiHelpers.addPositioned(this, mEntrada, 0.0f, 15.0f, -1.0f, 42.0f, Float.NaN);
    }

    public final EditText getEntrada() {
        return this.entrada;
    }

    public final String getTexto() {
        return this.entrada.getText().toString();
    }

    public final void setTexto(String v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.entrada.setText(v);
    }
}
