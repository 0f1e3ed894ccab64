/*
 * Builds a profile entry: a FrameLayout whose background is a FocusBorderDrawable. It holds an
 * icon from a resource id and the profile name as a single-line, ellipsized label. The name is
 * also stored in a field so callers can read it back.
 */
package app.config;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.FightFonts;
import app.live.FocusBorderDrawable;
import app.live.Palette;
import app.live.UiHelpers;

/** Item de perfil (ícone + nome). */
public final class ProfileItemView extends FrameLayout {

    public final String nome;
    public final FocusBorderDrawable background;
    public final FightFonts fonts;
    public final ImageView icon;
    public final TextView label;

    public ProfileItemView(int ic, Context ctx, FightFonts fonts, String nome) {
        super(ctx);
        this.nome = nome;
        this.background = new FocusBorderDrawable(ctx, 9f, 9f, 1f, 9f, 1f, 0, 64);
        this.fonts = fonts;

        this.icon = new ImageView(ctx);
        this.icon.setImageResource(ic);
        this.label = new TextView(ctx);
        UiHelpers.applyTextStyle(this.label, fonts.barlowMedium, 12.5f, Palette.colorTextSecondary);
        UiHelpers.setSingleLineEllipsis(this.label);
        // The label shows the name exactly as passed, while getNome reads the stored field rather
        // than the text view.
        this.label.setText(nome);
        this.label.setGravity(Gravity.CENTER_VERTICAL);

        // Lets child views draw outside this view's bounds instead of being clipped to them.
        setClipChildren(false);
        setBackground(background);

        UiHelpers.addPositioned(this, icon, 17f, 15.5f, 15f, 15f, Float.NaN);
        UiHelpers.addPositioned(this, label, 40f, 0f, -1f, -1f, 12f);
    }

    /** Nome do perfil. */
    public final String getNome() { return nome; }
}
