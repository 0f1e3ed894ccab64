/*
 * A frame layout that draws its children into an offscreen layer and then fades the bottom edge of
 * that layer to transparent over a fixed height in dp. onSizeChanged builds the vertical gradient
 * shader for the current height. dispatchDraw applies that shader through a DST_IN paint, so the
 * shader must match the latest size for the fade to sit at the bottom.
 */
package app.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.FrameLayout;
import kotlin.jvm.internal.Intrinsics;


public final class FadingFrameLayout extends FrameLayout {
   /**
    * Height of the fade band in dp, converted to pixels at each use. At density 2 it covers the
    * bottom 120 px.
    */
   public final float fadeHeight;
   public final Paint fadePaint;

    public FadingFrameLayout(Context ctx) {
      super(ctx);
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      this.fadeHeight = 60.0F;
      Paint paint = new Paint();
      // DST_IN keeps the pixels already drawn, scaled by the paint's alpha, so it masks the
      // content rather than painting over it.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      this.fadePaint = paint;
      this.setWillNotDraw(false);
   }

    @Override
    public final void dispatchDraw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      if (DebugFlags.noSheetMask) {
         super.dispatchDraw(canvas);
      } else {
         // The layer limits the DST_IN mask to this view's own children. Without it, the mask
         // would also erase whatever lies beneath the view in the window.
         int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), (Paint)null);
         super.dispatchDraw(canvas);
         float fadeTop = (float)this.getHeight();
         Context context = this.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         fadeTop -= UiHelpers.dpToPxFloat(context, this.fadeHeight);
         // Only the bottom band is drawn, so rows above it keep full opacity.
         canvas.drawRect(0.0F, fadeTop, (float)this.getWidth(), (float)this.getHeight(), this.fadePaint);
         canvas.restoreToCount(saveCount);
      }
   }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      float fadePixels = UiHelpers.dpToPxFloat(context, this.fadeHeight);
      // The gradient runs from opaque black at h minus the fade to fully transparent at h. With h
      // at 500 and a 120 px fade, alpha falls linearly from 380 to 500, and CLAMP keeps it opaque
      // above that.
      this.fadePaint.setShader(new LinearGradient(0.0F, (float)h - fadePixels, 0.0F, (float)h, -16777216, 0, Shader.TileMode.CLAMP));
   }
}
