/*
 * Background drawable for a focusable control that paints a pill shape filled with a three-color
 * diagonal gradient and a vertical white highlight. onBoundsChange must run before draw, because
 * it sizes both rectangles and builds both shaders. onStateChange tracks the focused state and
 * redraws only when it flips. When focused, a glow goes behind the pill and a white stroke around
 * it; otherwise a dim layer covers the pill.
 */
package app.jogos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.live.BackgroundLayer;
import app.live.Palette;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class GradientFocusDrawable extends BackgroundLayer {

    public final Context context;

    /**
     * Paint(1) sets the anti-alias flag; the shader is assigned in onBoundsChange.
     */
    public final Paint gradientPaint = new Paint(1);

    /**
     * Holds the vertical highlight shader, which is also rebuilt on each bounds change.
     */
    public final Paint highlightPaint = new Paint(1);

    /**
     * Drawn over the pill only while unfocused.
     */
    public final Paint dimPaint;

    /**
     * Drawn behind the pill only while focused; its 5dp shadow blur spreads past the shape's edge.
     */
    public final Paint glowPaint;
    public final Paint strokePaint;
    /**
     * Pill area, inset 6dp from the drawable's bounds on each side.
     */
    public final RectF bounds;

    /**
     * Rectangle the focus stroke follows; it is inset less than bounds, so it is slightly larger.
     */
    public final RectF innerBounds;
    /**
     * Changed only by onStateChange.
     */
    public boolean focused;

    public GradientFocusDrawable(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.context = context;
        Paint paint = new Paint(1);
        paint.setColor(Palette.argbColor(0.38f, 10, 12, 24));
        this.dimPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(Palette.argbColor(0.55f, 255, 120, 70));
        paint2.setShadowLayer(UiHelpers.dpToPxFloat(context, 5.0f), 0.0f, 0.0f, Palette.argbColor(0.85f, 255, 120, 70));
        this.glowPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(UiHelpers.dpToPxFloat(context, 2.5f));
        // -1 is opaque white as an ARGB int.
        paint3.setColor(-1);
        this.strokePaint = paint3;
        this.bounds = new RectF();
        this.innerBounds = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        RectF rectF = this.bounds;
        // A radius of half the height makes both short ends fully round.
        float radius = rectF.height() / 2;
        // The glow is painted first so the gradient covers its center and only the blurred rim
        // shows.
        if (this.focused) {
            canvas.drawRoundRect(rectF, radius, radius, this.glowPaint);
        }
        canvas.drawRoundRect(rectF, radius, radius, this.gradientPaint);
        canvas.drawRoundRect(rectF, radius, radius, this.highlightPaint);
        if (this.focused) {
            RectF rectF2 = this.innerBounds;
            // innerBounds is taller than bounds, so it uses its own half height to keep the
            // stroke's ends round.
            float radius2 = rectF2.height() / 2;
            canvas.drawRoundRect(rectF2, radius2, radius2, this.strokePaint);
        } else {
            canvas.drawRoundRect(rectF, radius, radius, this.dimPaint);
        }
    }

    @Override
    public final boolean isStateful() {
        // Returning true makes the hosting view pass state changes to onStateChange.
        return true;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "b");
        Context context = this.context;
        float inset = UiHelpers.dpToPxFloat(context, 6.0f);
        RectF rectF = this.bounds;
        rectF.set(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
        Paint paint = this.strokePaint;
        // Example with the 2.5dp stroke: 6 - 1.25 - 0.5 = 4.25dp. The stroke is centered on this
        // edge, so it spans 3dp to 5.5dp from the outer edge, and its inner side sits 0.5dp
        // outside the pill.
        float innerInset = (UiHelpers.dpToPxFloat(context, 6.0f) - (paint.getStrokeWidth() / 2)) - UiHelpers.dpToPxFloat(context, 0.5f);
        RectF rectF2 = this.innerBounds;
        rectF2.set(rect.left + innerInset, rect.top + innerInset, rect.right - innerInset, rect.bottom - innerInset);
        Paint paint2 = this.gradientPaint;
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // The gradient runs from the pill's top-left corner to its bottom-right corner, with stops
        // at the start, middle and end; CLAMP holds the end colors beyond that span.
        paint2.setShader(new LinearGradient(left, top, right, bottom, new int[]{Color.parseColor("#FF9A52"), Color.parseColor("#F4623D"), Color.parseColor("#DC3535")}, new float[]{0.0f, 0.5f, 1.0f}, tileMode));
        // The highlight changes only vertically and fades to fully clear by 55% of the pill's
        // height, staying clear below that.
        this.highlightPaint.setShader(new LinearGradient(0.0f, rectF.top, 0.0f, rectF.bottom, new int[]{Palette.argbColor(0.2f, 255, 255, 255), Palette.argbColor(0.0f, 255, 255, 255)}, new float[]{0.0f, 0.55f}, tileMode));
    }

    @Override
    public final boolean onStateChange(int[] state) {
        boolean isFocused;
        int index;
        Intrinsics.checkNotNullParameter(state, "state");
        int length = state.length;
        int i2 = 0;
        // Linear search for state_focused in the state array; index stays -1 when it is absent.
        while (true) {
            if (i2 < length) {
                if (android.R.attr.state_focused == state[i2]) {
                    index = i2;
                    break;
                } else {
                    i2++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index >= 0) {
            isFocused = true;
        } else {
            isFocused = false;
        }
        // Returning false when focus is unchanged skips a redraw; true tells the caller the
        // appearance changed.
        if (isFocused == this.focused) {
            return false;
        }
        this.focused = isFocused;
        invalidateSelf();
        return true;
    }
}
