/*
 * Thin rounded progress bar with two modes. When fracao is set, it draws a track plus a solid fill
 * proportional to the fraction. When fracao is null, it draws a highlight segment that sweeps
 * across the track, positioned by progress. A repeating ValueAnimator, created with an update
 * listener that receives this view, runs only while the bar is indeterminate, visible and
 * attached. It is cancelled and nulled on detach, when the view is hidden, or when a fraction is
 * set, and onDraw renders whichever mode fracao selects.
 */
package app.catalog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.live.Palette;
import kotlin.ranges.RangesKt;

/**
  * progresso como barra preenchida.
  *
  * [setFracao] define uma barra sólida que cresce da esquerda pra direita;
  * `null` (ou sem chamada) volta pro brilho passante do modo indeterminado.
  */
public final class ShimmerView extends View {
    /**
     * Null means indeterminate mode; any other value is already clamped to 0..1 by setFracao.
     */
    public Float fracao;
    /**
     * Non-null only while an animation is running; startAnimation uses this to avoid starting a
     * second animator.
     */
    public ValueAnimator animator;
    public final Paint fillPaint;
    public final RectF rect;
    public float progress;
    public final Paint trackPaint;

    public ShimmerView(Context context) {
        super(context);
        Paint paint = new Paint(1);
        paint.setColor(Palette.argbColor(0.1F, 255, 255, 255));
        trackPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(Palette.colorAccentBlue);
        fillPaint = paint2;
        rect = new RectF();
    }


    public final void startAnimation() {
        if (this.animator != null) {
            return;
        }
        // Runs from 0 to 1 over 1400 ms, repeating indefinitely (-1), with an ease-in-out curve.
        ValueAnimator a = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        a.setDuration((long) 1400);
        a.setRepeatCount(-1);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.addUpdateListener(new FloatUpdateListener(0, this));
        a.start();
        this.animator = a;
    }

    public final Float getFracao() {
        return this.fracao;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.fracao == null && getVisibility() == 0) {
            startAnimation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Nulling after cancel lets startAnimation build a new animator the next time the view is
        // attached.
        this.animator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float x;
        float f = (float) getWidth();
        float f2 = (float) getHeight();
        // A corner radius of half the height gives both the track and the fill pill-shaped ends.
        float f3 = f2 / 2;
        this.rect.set(0.0f, 0.0f, f, f2);
        canvas.drawRoundRect(this.rect, f3, f3, this.trackPaint);
        Float f4 = this.fracao;
        if (f4 != null) {
            float f5 = f4.floatValue();
            if (f5 > 0.0f) {
                // The fill is never narrower than the height, so a tiny fraction still shows a
                // full round cap; for example, width 300, height 8 and fraction 0.01 gives 8
                // rather than 3.
                this.rect.set(0.0f, 0.0f, Math.max(f2, f * f5), f2);
                canvas.drawRoundRect(this.rect, f3, f3, this.fillPaint);
                return;
            }
            // A zero fraction draws only the track.
            return;
        }
        float a = 0.28f * f;
        // The segment is 28% of the width and travels from -a to the full width; with width 100, a
        // is 28, so progress 0 puts x at -28 and progress 1 puts x at 100.
        x = ((f + a) * this.progress) + -a;
        this.rect.set(Math.max(0.0f, x), 0.0f, Math.min(f, x + a), f2);
        // The segment is clipped to the track, and nothing is drawn while it is fully off either
        // end.
        if (this.rect.width() > 0.0f) {
            canvas.drawRoundRect(this.rect, f3, f3, this.fillPaint);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Any visibility other than VISIBLE stops the animator, and it restarts only when the view
        // is visible, indeterminate and attached.
        if (visibility == 0 && this.fracao == null && isAttachedToWindow()) {
            startAnimation();
        } else if (visibility != 0) {
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.animator = null;
        }
    }

    public final void setFracao(Float f) {
        Float f2 = null;
        if (f != null) {
            // Clamps out-of-range input, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
            f2 = RangesKt.coerceIn(f.floatValue(), 0.0f, 1.0f);
        }
        this.fracao = f2;
        if (f2 == null) {
            if (getVisibility() == 0 && isAttachedToWindow()) {
                startAnimation();
            }
        } else {
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.animator = null;
        }
        // Redraws in both cases, because switching modes changes what onDraw paints even when no
        // animator is running.
        invalidate();
    }
}
