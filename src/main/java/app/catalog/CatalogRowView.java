/*
 * Builds a fixed-height, focusable list row entirely in code. A horizontal LinearLayout holds a
 * weighted title, a small dot and a value, and is positioned inside the frame. Focus changes flow
 * through onFocusChanged into applyFocusState, which recolours both texts. The public selected
 * flag only takes effect when applyFocusState next runs, so setting it alone changes nothing on
 * screen.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.FightFonts;
import app.live.FixedHeightFrameLayout;
import app.live.FocusBorderDrawable;
import app.live.Palette;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Linha focável com título, um ponto separador e um valor à direita.
 */
public final class CatalogRowView extends FixedHeightFrameLayout {

    public CatalogRowView(Context context, FightFonts fonts) {
        super(context);
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        this.fonts = fonts;
        LinearLayout content = new LinearLayout(context);
        // Orientation 0 is horizontal and gravity 16 centres children vertically, so the title,
        // dot and value sit in one vertically centred row.
        content.setOrientation(0);
        content.setGravity(16);
        TextView textView = new TextView(context);
        UiHelpers.applyTextStyle(textView, fonts.barlowMedium, 14.0f, Palette.colorTextSecondary);
        UiHelpers.setSingleLineEllipsis(textView);
        this.titleView = textView;
        this.dotView = UiHelpers.createDot(context, 2.0f, 0.22f);
        TextView textView2 = new TextView(context);
        UiHelpers.applyTextStyle(textView2, fonts.barlowCondensedMedium, 13.0f, Palette.colorTextMuted);
        // Tabular figures give every digit the same width, so the value does not shift sideways
        // when its number changes.
        textView2.setFontFeatureSettings("tnum");
        this.valueView = textView2;
        setFocusable(true);
        // Without touch-mode focus, D-pad navigation can land on the row but a touch does not give
        // it focus.
        setFocusableInTouchMode(false);
        setClipChildren(false);
        setFixedHeight(UiHelpers.dp(context, 34.0f));
        setBackground(new FocusBorderDrawable(context, 9.0f, 8.0f, 0.0f, 8.0f, 0.0f, 0, 104));
        // Width 0 with weight 1 gives the title all the space left after the dot and value, so a
        // long title shrinks instead of pushing the value out of the row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2);
        titleParams.weight = 1.0f;
        content.addView(textView, titleParams);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(UiHelpers.dp(context, 7.0f), UiHelpers.dp(context, 7.0f));
        dotParams.leftMargin = UiHelpers.dp(context, 4.0f);
        dotParams.rightMargin = UiHelpers.dp(context, 6.0f);
        content.addView(this.dotView, dotParams);
        content.addView(textView2);
        UiHelpers.addPositioned(this, content, 18.0f, 0.0f, -1.0f, -1.0f, 16.0f);
    }

    /**
     * Ajusta as cores do título e do valor conforme o foco, e a fonte do título conforme a seleção.
     */
    public final void applyFocusState(boolean focused) {
        // Focus takes precedence over selection. Focused gives white; unfocused and selected gives
        // the primary text colour; neither gives the secondary colour.
        this.titleView.setTextColor(focused ? Palette.colorWhite : this.selected ? Palette.colorTextPrimary : Palette.colorTextSecondary);
        // The typeface depends only on selected, so a selected row keeps its semibold title
        // whether or not it has focus.
        this.titleView.setTypeface(this.selected ? this.fonts.barlowSemibold : this.fonts.barlowMedium);
        this.valueView.setTextColor(focused ? Palette.withAlpha(Palette.colorTextPrimary, 0.85f) : Palette.colorTextMuted);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect paramRect) {
        super.onFocusChanged(focused, direction, paramRect);
        applyFocusState(focused);
    }

    public boolean selected;
    public final FightFonts fonts;
    public final TextView titleView;
    public final View dotView;
    public final TextView valueView;
}
