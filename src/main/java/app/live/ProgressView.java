/*
 * A thin horizontal bar drawn as a rounded track across the full width, with a rounded fill on top
 * that covers progress times the width. Progress is clamped to 0..1 when it is set. Each setter
 * updates its paint or value and calls invalidate to trigger a redraw.
 */
package app.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ProgressView extends View {
    public int fillColor;
    public final Paint fillPaint;
    public float progress;
    public int trackColor;
    public final Paint trackPaint;

    public ProgressView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.trackColor = Palette.argbColor(0.14f, 255, 255, 255);
        this.fillColor = Palette.withAlpha(Palette.colorTextPrimary, 0.85f);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded ends.
        Paint paint = new Paint(1);
        paint.setColor(this.trackColor);
        this.trackPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(this.fillColor);
        this.fillPaint = paint2;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getTrackColor() {
        return this.trackColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        float divisor = 2;
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height makes both ends semicircles. For example, a height of 8
        // gives a radius of 4.
        float radius = height / divisor;
        canvas.drawRoundRect(0.0f, 0.0f, width, height, radius, radius, this.trackPaint);
        float current = this.progress;
        // At zero progress only the track is drawn.
        if (current > 0.0f) {
            // Example: a width of 200 and a progress of 0.25 fill the bar from 0 to 50.
            canvas.drawRoundRect(0.0f, 0.0f, width * current, height, radius, radius, this.fillPaint);
        }
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
        this.fillPaint.setColor(color);
        invalidate();
    }

    public final void setProgress(float value) {
        // For example, 1.4 becomes 1.0 and -0.2 becomes 0. A value equal to the current one skips
        // the redraw.
        float clamped = RangesKt.coerceIn(value, 0.0f, 1.0f);
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public final void setTrackColor(int color) {
        this.trackColor = color;
        this.trackPaint.setColor(color);
        invalidate();
    }
}
