/*
 * Builds a focusable menu tile: a tinted icon, a single-line label that takes the spare width, and
 * a small dot marking the current entry, in one horizontal row that fills the frame. The icon and
 * label turn white while focused and are primary otherwise. setCurrent toggles only the dot,
 * independently of focus. The constructor ends with setCurrent(false), so a new tile starts with
 * the dot hidden.
 */
package app.live;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconLabelTile extends FrameLayout {
    /**
     * Written only through setCurrent, which keeps the dot's visibility in step with it.
     */
    public boolean current;
    public final ImageView iconView;
    public final TextView labelView;
    public final View indicator;

    public IconLabelTile(int iconRes, Context context, FightFonts fonts, String str) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconRes);
        int textColor = Palette.colorTextPrimary;
        imageView.setColorFilter(textColor);
        this.iconView = imageView;
        TextView textView = new TextView(context);
        UiHelpers.applyTextStyle(textView, fonts.barlowMedium, 16.0f, textColor);
        UiHelpers.setSingleLineEllipsis(textView);
        // The same str also becomes the accessibility description.
        textView.setText(str);
        this.labelView = textView;
        this.indicator = UiHelpers.createDot(context, 2.5f, 0.22f);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setClipChildren(false);
        setBackground(new FocusBorderDrawable(context, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, 124));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(UiHelpers.dp(context, 12.0f), 0, UiHelpers.dp(context, 12.0f), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiHelpers.dp(context, 20.0f), UiHelpers.dp(context, 20.0f));
        layoutParams.rightMargin = UiHelpers.dp(context, 12.0f);
        linearLayout.addView(this.iconView, layoutParams);
        // Width 0 with weight 1 lets the label fill the space between icon and dot, so a long
        // label is cut with an ellipsis and does not push the dot out.
        linearLayout.addView(this.labelView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout.addView(this.indicator, new LinearLayout.LayoutParams(UiHelpers.dp(context, 11.0f), UiHelpers.dp(context, 11.0f)));
        // NaN leaves the right margin unset; width and height of -1 make the row fill the tile.
        UiHelpers.addPositioned(this, linearLayout, 0.0f, 0.0f, -1.0f, -1.0f, Float.NaN);
        setContentDescription(str);
        setCurrent(false);
    }

    public final boolean getCurrent() {
        return this.current;
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.labelView.setTextColor(gainFocus ? Palette.colorWhite : Palette.colorTextPrimary);
        this.iconView.setColorFilter(gainFocus ? Palette.colorWhite : Palette.colorTextPrimary);
    }

    public final void setCurrent(boolean z) {
        this.current = z;
        // 8 is GONE, so a hidden dot gives its width back to the label.
        this.indicator.setVisibility(z ? 0 : 8);
    }
}
