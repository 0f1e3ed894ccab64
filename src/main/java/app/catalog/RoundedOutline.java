/*
 * A view outline provider that gives a view a rounded rectangle covering its current width and
 * height, with a fixed corner radius.
 */
package app.catalog;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import kotlin.jvm.internal.Intrinsics;

public final class RoundedOutline extends ViewOutlineProvider {
    /**
     * Selects a switch branch; both branches set the same outline.
     */
    public final int variant;
    /**
     * Corner radius in pixels, passed unchanged to setRoundRect.
     */
    public final float radius;

    public RoundedOutline(int i, float f) {
        this.variant = i;
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                // The rectangle starts at the view's origin and uses its size at the time the
                // outline is asked for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
                break;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
                break;
        }
    }
}
