/*
 * Builds a statistic tile on a rounded, outlined background, with a tinted icon, an uppercase
 * caption and a larger value text. Only the value view is kept in a field, so callers set or
 * change the number through getValor after construction. The caption is fixed when the tile is
 * built.
 */
package app.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import app.live.FightFonts;
import app.live.Palette;
import app.live.RoundedOutlineDrawable;
import app.live.UiHelpers;

/** Bloco estatístico (ícone + valor grande + rótulo). */
public final class ValueBadge extends FrameLayout {

    public final TextView valor;

    public ValueBadge(int ic, Context ctx, FightFonts fonts, String label) {
        super(ctx);
        valor = new TextView(ctx);
        UiHelpers.applyTextStyle(valor, fonts.barlowMedium, 15f, Palette.colorTextPrimary);
        UiHelpers.setSingleLineEllipsis(valor);
        valor.setFontFeatureSettings("tnum"); // números tabulares
        setBackground(new RoundedOutlineDrawable(ctx, 10f, Palette.surfaceLevel9, Palette.overlaySubtle, false));

        ImageView iconV = new ImageView(ctx);
        iconV.setImageResource(ic);
        // The icon is tinted with the muted text colour, the same colour the caption uses.
        iconV.setImageTintList(ColorStateList.valueOf(Palette.colorTextMuted));
        UiHelpers.addPositioned(this, iconV, 15f, 19.5f, 15f, 15f, Float.NaN);

        TextView labelV = new TextView(ctx);
        UiHelpers.applyTextStyle(labelV, fonts.barlowCondensedMedium, 10.5f, Palette.colorTextMuted);
        UiHelpers.setSingleLineEllipsis(labelV);
        // Locale.ROOT makes the uppercase caption the same on every device locale; for example, a
        // Turkish locale would otherwise produce a dotted capital I.
        String upper = label.toUpperCase(Locale.ROOT);
        labelV.setText(upper);
        labelV.setLetterSpacing(0.1f);
        UiHelpers.addPositioned(this, labelV, 39f, 12f, -1f, 13f, 12f);

        UiHelpers.addPositioned(this, valor, 39f, 29.5f, -1f, 18f, 12f);
    }

    /** Campo do valor exibido. */
    public final TextView getValor() { return valor; }
}
