package app.live;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shim for the alias app.live.ViewLayout, under which the playbacks views call the project's
 * layout helpers; each member hands on to the UiHelpers member named in its comment.
 */
public final class ViewLayout {
    private ViewLayout() {
    }

    /** UiHelpers.applyTextStyle. */
    public static void applyTextStyle(TextView textView, Typeface tf, float textSizeSp, int textColor) {
        UiHelpers.applyTextStyle(textView, tf, textSizeSp, textColor);
    }

    /** UiHelpers.setSingleLineEllipsis. */
    public static void setSingleLineEllipsis(TextView textView) {
        UiHelpers.setSingleLineEllipsis(textView);
    }

    /** UiHelpers.addPositioned. */
    public static void addPositioned(FrameLayout parent, View view, float left, float top, float width, float height, float right) {
        UiHelpers.addPositioned(parent, view, left, top, width, height, right);
    }

    /** UiHelpers.addPositionedNoRightMargin. */
    public static void addPositionedDefault(FrameLayout parent, View view, float left, float top, float width, float height) {
        UiHelpers.addPositionedNoRightMargin(parent, view, left, top, width, height);
    }
}
