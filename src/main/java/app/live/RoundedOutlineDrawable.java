/*
 * Draws a rounded rectangle in up to three layers: a solid fill, an optional vertical gradient
 * over it, and a thin outline. The bounds and gradient shader are refreshed in onBoundsChange.
 * draw reuses them, converting the dp corner radius to pixels on each call.
 */
package app.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import kotlin.jvm.internal.Intrinsics;


public final class RoundedOutlineDrawable extends BackgroundLayer {
    public final Context context;
    public final float cornerRadius;
    public final boolean withBorder;
    public final Paint fillPaint;
    public final Paint shaderPaint;
    public final Paint strokePaint;
    public final RectF bounds;

    // Fill only: the light outline and the gradient border, as (context, f, i, 0, 24).
    public RoundedOutlineDrawable(Context context, float f, int i) {
        this(context, f, i, Palette.overlayLight, true);
    }

    /**
     * Bit flags pick defaults: bit 8 replaces i2 with Palette.overlayLight, and bit 16 turns the
     * gradient layer on. For example, 24 gives overlayLight with the gradient, while 0 keeps i2
     * without it.
     */
    public RoundedOutlineDrawable(Context context, float f, int i, int i2, int i3) {
        this(context, f, i, (i3 & 8) != 0 ? Palette.overlayLight : i2, (i3 & 16) != 0);
    }

    public RoundedOutlineDrawable(Context context, float f, int i, int i2, boolean withBorder) {
        super();
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.context = context;
        this.cornerRadius = f;
        this.withBorder = withBorder;
        // Flag 1 is ANTI_ALIAS_FLAG, set on all three paints so the curved corners are smooth.
        Paint paint = new Paint(1);
        paint.setColor(i);
        this.fillPaint = paint;
        this.shaderPaint = new Paint(1);
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(i2);
        // The outline is 0.5 dp wide, converted to pixels once at construction.
        paint2.setStrokeWidth(UiHelpers.dpToPxFloat(context, 0.5f));
        this.strokePaint = paint2;
        this.bounds = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "");
        float f_dpToPx = UiHelpers.dpToPxFloat(this.context, this.cornerRadius);
        RectF rectF = this.bounds;
        canvas.drawRoundRect(rectF, f_dpToPx, f_dpToPx, this.fillPaint);
        if (this.withBorder) {
            canvas.drawRoundRect(rectF, f_dpToPx, f_dpToPx, this.shaderPaint);
        }
        Paint paint = this.strokePaint;
        // inset by half the stroke so the outline stays inside the bounds
        float strokeWidth = paint.getStrokeWidth() / 2;
        // Example: a 1 px stroke insets each edge by 0.5 px and shrinks the corner radius by the
        // same amount, so the outline follows the fill's curve.
        canvas.drawRoundRect(rectF.left + strokeWidth, rectF.top + strokeWidth, rectF.right - strokeWidth, rectF.bottom - strokeWidth, f_dpToPx - strokeWidth, f_dpToPx - strokeWidth, paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "");
        this.bounds.set(bounds);
        // The gradient is rebuilt from the new top and bottom so it spans the current height. draw
        // depends on this having run, since the rectangle starts empty.
        this.shaderPaint.setShader(UiHelpers.verticalGradient(bounds.top, bounds.bottom));
    }
}
