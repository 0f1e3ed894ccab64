/*
 * Paints a panel background in up to four layers: a vertical two-colour gradient, an optional
 * radial glow from the top-left corner, a sheen gradient, and a thin divider on the right edge.
 * onBoundsChange rebuilds the shaders from the new bounds, so draw only reuses the paints, and the
 * gradient paints have no shader until bounds are first set. DebugFlags.noPanelFx suppresses the
 * glow and the sheen but not the base gradient or the divider.
 */
package app.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

public final class BackdropDrawable extends BackgroundLayer {
    public final Context context;
    public final int startColor;
    public final int endColor;
    public final boolean showGlow;
    public final Paint backgroundPaint = new Paint();
    public final Paint vignettePaint = new Paint();
    public final Paint glowPaint = new Paint();
    /**
     * Drawn with a fixed colour instead of a shader, so it needs no rebuild when the bounds
     * change.
     */
    public final Paint dividerPaint;

    public BackdropDrawable(Context context, int startColor, int endColor, boolean showGlow) {
        this.context = context;
        this.startColor = startColor;
        this.endColor = endColor;
        this.showGlow = showGlow;
        dividerPaint = new Paint();
        dividerPaint.setColor(Palette.overlayLight);
    }

    @Override
    public final void draw(Canvas c) {
        Rect b = getBounds();
        c.drawRect(b, backgroundPaint);
        if (showGlow && !DebugFlags.noPanelFx) c.drawRect(b, glowPaint);
        if (!DebugFlags.noPanelFx) c.drawRect(b, vignettePaint);
        // Thin divider along the right edge.
        c.drawRect(b.right - UiHelpers.dpToPxFloat(context, 0.5f), b.top, b.right, b.bottom, dividerPaint);
    }

    @Override
    public final void onBoundsChange(Rect b) {
        float top = b.top;
        float bottom = b.bottom;
        backgroundPaint.setShader(new LinearGradient(0f, top, 0f, bottom, startColor, endColor, Shader.TileMode.CLAMP));
        vignettePaint.setShader(UiHelpers.verticalGradient(b.top, b.bottom));
        if (showGlow) {
            // The glow reaches 48% of the diagonal: a 1000x600 panel gives a hypot of about 1166
            // and a radius of about 560, and the glow is transparent beyond that.
            float radius = (float) Math.hypot(b.width(), b.height()) * 0.48f;
            float left = b.left;
            float top2 = b.top;
            // Same RGB as the halo in createDotDrawable, at alpha 0.2, which argbColor rounds to
            // 51 of 255.
            int argbColor = Palette.argbColor(0.2f, 226, 85, 68);
            glowPaint.setShader(new RadialGradient(left, top2, radius, argbColor, 0, Shader.TileMode.CLAMP));
        }
    }
}
