/*
 * Builds one focusable row of the group list: a name, a small dot for the current group, a
 * flexible spacer, a count and a lock icon, laid out horizontally inside a fixed-height frame. The
 * adapter writes the texts, the visibilities and the current flag, then calls applyFocusStyle.
 * onFocusChanged calls applyFocusStyle again on each focus change, so the colours and typeface
 * follow both focus and the current flag.
 */
package app.live;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.app.R;

public final class ChannelItemView extends FixedHeightFrameLayout {
    /**
     * Set by the adapter before it calls applyFocusStyle; it picks the semibold face and the
     * primary colour for an unfocused name.
     */
    public boolean current;
    public final FightFonts fonts;
    public final TextView nameView;
    public final View indicator;
    public final TextView countView;
    public final ImageView lockIcon;

    public ChannelItemView(Context context, FightFonts fightFonts) {
        super(context);
        this.fonts = fightFonts;
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 0 and gravity 16 are Android's horizontal and centre-vertical constants, so
        // the children sit in one row, centred vertically.
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(UiHelpers.dp(context, 12.0f), 0, UiHelpers.dp(context, 12.0f), 0);
        TextView textView = new TextView(context);
        UiHelpers.applyTextStyle(textView, fightFonts.barlowMedium, 15.0f, Palette.colorTextSecondary);
        UiHelpers.setSingleLineEllipsis(textView);
        this.nameView = textView;
        this.indicator = UiHelpers.createDot(context, 2.0f, 0.22f);
        TextView textView2 = new TextView(context);
        UiHelpers.applyTextStyle(textView2, fightFonts.barlowCondensedMedium, 13.0f, Palette.colorTextMuted);
        // Tabular figures give every digit the same width, so counts line up from row to row.
        textView2.setFontFeatureSettings("tnum");
        this.countView = textView2;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_lock);
        this.lockIcon = imageView;
        setFocusable(true);
        setFocusableInTouchMode(false);
        setClipChildren(false);
        setBackground(new FocusBorderDrawable(context, 10.0f, 16.0f, 0.0f, 16.0f, 0.0f, 0, 104));
        setFixedHeight(UiHelpers.dp(context, 38.5f));
        linearLayout.addView(this.nameView, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiHelpers.dp(context, 8.5f), UiHelpers.dp(context, 8.5f));
        layoutParams.leftMargin = UiHelpers.dp(context, 5.0f);
        linearLayout.addView(this.indicator, layoutParams);
        View view = new View(context);
        // A zero-width spacer with weight 1 takes the leftover width and pushes the count and lock
        // to the right edge.
        linearLayout.addView(view, new LinearLayout.LayoutParams(0, 1, 1.0f));
        linearLayout.addView(this.countView);
        linearLayout.addView(this.lockIcon, new LinearLayout.LayoutParams(UiHelpers.dp(context, 14.0f), UiHelpers.dp(context, 14.0f)));
        // The row fills the frame, with a 16dp margin on the left and on the right.
        UiHelpers.addPositioned(this, linearLayout, 16.0f, 0.0f, -1.0f, -1.0f, 16.0f);
    }

    public final void applyFocusStyle(boolean focused) {
        // Focus wins over the current flag: a focused name is white; an unfocused one is primary
        // if current and secondary otherwise. The typeface depends only on current.
        this.nameView.setTextColor(focused ? Palette.colorWhite : this.current ? Palette.colorTextPrimary : Palette.colorTextSecondary);
        this.nameView.setTypeface(this.current ? this.fonts.barlowSemibold : this.fonts.barlowMedium);
        // The count and lock share one colour, so the lock icon is tinted like the count; an alpha
        // of 0.85 rounds to 217 of 255.
        int countColor = focused ? Palette.withAlpha(Palette.colorTextPrimary, 0.85f) : Palette.colorTextMuted;
        this.countView.setTextColor(countColor);
        this.lockIcon.setColorFilter(countColor);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Restyles after the base class has handled the focus change.
        applyFocusStyle(gainFocus);
    }
}
