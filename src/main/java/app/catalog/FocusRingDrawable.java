/*
 * Drawable that paints two nested rounded outlines inside its bounds, recomputing both rectangles
 * from getBounds on every draw. The paints and one reusable RectF are built once in the
 * constructor, so draw allocates nothing. Each corner radius shrinks by the same inset as its
 * outline, which keeps the curves concentric. Nothing here invalidates when visible changes, so
 * the caller must request a redraw to show or hide the ring.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.live.Palette;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Anel de foco: contorno externo com brilho na cor de destaque e contorno interno branco
 * translúcido, desenhados só quando {@link #visible} está ligado.
 */
public final class FocusRingDrawable extends Drawable {

    public FocusRingDrawable(Context context) {
        this.radius = UiHelpers.dpToPxFloat(context, 11.0f);
        // Paint flag 1 turns on anti-aliasing for the curved corners.
        Paint outer = new Paint(1);
        outer.setStyle(Paint.Style.STROKE);
        outer.setStrokeWidth(UiHelpers.dpToPxFloat(context, 3.0f));
        outer.setColor(Palette.colorAccentBlue);
        // A shadow with zero offset spreads evenly on every side, giving the glow around the outer
        // stroke.
        outer.setShadowLayer(UiHelpers.dpToPxFloat(context, 12.0f), 0.0f, 0.0f, Palette.withAlpha(Palette.colorAccentBlue, 0.75f));
        this.outerPaint = outer;
        Paint inner = new Paint(1);
        inner.setStyle(Paint.Style.STROKE);
        inner.setStrokeWidth(UiHelpers.dpToPxFloat(context, 1.0f));
        inner.setColor(Palette.argbColor(0.55f, 255, 255, 255));
        this.innerPaint = inner;
        this.ringRect = new RectF();
    }

    @Override
    public void draw(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "c");
        if (!this.visible) {
            return;
        }
        Rect bounds = getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        Paint outerPaint = this.outerPaint;
        // A stroke is centred on its path, so insetting by half its width keeps the whole outer
        // stroke inside the bounds. At density 2, the 3 dp stroke is 6 px, the inset is 3 px, and
        // the 22 px radius becomes 19 px.
        float half = outerPaint.getStrokeWidth() / 2;
        this.ringRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        float f = this.radius;
        c.drawRoundRect(this.ringRect, f - half, f - half, outerPaint);
        // The inner outline begins where the outer stroke ends: the full outer width plus half the
        // inner width. At density 2 that is 6 + 1 = 7 px, giving a corner radius of 22 - 7 = 15
        // px.
        float inset = outerPaint.getStrokeWidth() + (this.innerPaint.getStrokeWidth() / 2);
        this.ringRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        float f2 = this.radius;
        c.drawRoundRect(this.ringRect, f2 - inset, f2 - inset, this.innerPaint);
    }

    /**
     * Alpha and colour-filter requests are ignored; the paints keep the colours set in the
     * constructor.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which matches the partly transparent strokes and glow.
        return -3;
    }

    public boolean visible;
    public final float radius;
    public final Paint outerPaint;
    public final Paint innerPaint;
    public final RectF ringRect;
}
