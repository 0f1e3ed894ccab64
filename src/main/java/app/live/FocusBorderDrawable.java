/*
 * A background layer that paints a rounded highlight only while the owning view is focused or the
 * selection flag is set. Insets and corner radius are kept in dp and converted to pixels when the
 * bounds change or a frame is drawn, so onBoundsChange must run before draw has a usable
 * rectangle. Focus comes from the view state through onStateChange and selection comes from
 * setSelected; each one invalidates only when its flag actually changes. A drawn frame stacks a
 * shadowed border, a faint white fill, a vertical gradient, a crisp inner stroke and a thin outer
 * line.
 */
package app.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import kotlin.jvm.internal.Intrinsics;


public final class FocusBorderDrawable extends BackgroundLayer {
   /**
    * A stroke with a 9 dp shadow in the accent colour at 60 percent alpha. It is skipped when
    * DebugFlags.noGlow is set.
    */
   public final Paint borderPaint;
   public final RectF bounds;
   public final Paint glowPaint;
   public final Paint outerGlowPaint;
   public final float cornerRadius;
   public final Paint strokePaint;
   public final float insetBottom;
   public boolean selected;
   public final float insetTop;
   public final Paint fillPaint;
   public final float insetLeft;
   public boolean focused;
   public final float insetRight;
   public final Context context;

    // Corner radius only: no insets and the accent colour, as (ctx, cornerRadius, 0, 0, 0, 0, 0, 124).
    public FocusBorderDrawable(Context ctx, float cornerRadius) {
      this(ctx, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F, 0, 124);
    }

    // bits of defaults mark the optional arguments left out by the caller
    public FocusBorderDrawable(Context ctx, float cornerRadius, float insetLeft, float insetTop, float insetRight, float insetBottom, int accentColor, int defaults) {
      // Each bit resets one argument: 4 is left, 8 is top, 16 is right, 32 is bottom and 64 is the
      // colour. So 124 defaults all five.
      if ((defaults & 4) != 0) {
         insetLeft = 0.0F;
      }

      if ((defaults & 8) != 0) {
         insetTop = 0.0F;
      }

      if ((defaults & 16) != 0) {
         insetRight = 0.0F;
      }

      if ((defaults & 32) != 0) {
         insetBottom = 0.0F;
      }

      if ((defaults & 64) != 0) {
         accentColor = Palette.colorAccentBlue;
      }

      Intrinsics.checkNotNullParameter(ctx, "ctx");
      this.context = ctx;
      this.cornerRadius = cornerRadius;
      this.insetLeft = insetLeft;
      this.insetTop = insetTop;
      this.insetRight = insetRight;
      this.insetBottom = insetBottom;
      this.bounds = new RectF();
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, used by all five paints so the curved corners render
      // smoothly.
      Paint paint = new Paint(1);
      Paint.Style style = Paint.Style.STROKE;
      paint.setStyle(style);
      paint.setStrokeWidth(UiHelpers.dpToPxFloat(ctx, 1.5F));
      paint.setColor(accentColor);
      float shadowRadius = UiHelpers.dpToPxFloat(ctx, 9.0F);
      int color = Palette.colorBackground;
      color = Palette.withAlpha(accentColor, 0.6F);
      paint.setShadowLayer(shadowRadius, 0.0F, 0.0F, color);
      this.borderPaint = paint;
      paint = new Paint(1);
      // White at 7 percent alpha, drawn under the gradient as a faint fill.
      paint.setColor(Palette.argbColor(0.07F, 255, 255, 255));
      this.fillPaint = paint;
      // This paint gets its shader in onBoundsChange, so it paints nothing until the bounds are
      // set.
      this.glowPaint = new Paint(1);
      paint = new Paint(1);
      paint.setStyle(style);
      paint.setStrokeWidth(UiHelpers.dpToPxFloat(ctx, 1.5F));
      paint.setColor(accentColor);
      this.strokePaint = paint;
      paint = new Paint(1);
      paint.setStyle(style);
      // A half-dp line at 35 percent accent alpha, drawn just outside the bounds.
      paint.setStrokeWidth(UiHelpers.dpToPxFloat(ctx, 0.5F));
      paint.setColor(Palette.withAlpha(accentColor, 0.35F));
      this.outerGlowPaint = paint;
   }

   public final void setSelected(boolean selected) {
      // Equal values return without a redraw.
      if (this.selected != selected) {
         this.selected = selected;
         this.invalidateSelf();
      }

   }

    @Override
    public final boolean isStateful() {
      return true;
   }

    @Override
    public final void onBoundsChange(Rect b) {
      Intrinsics.checkNotNullParameter(b, "b");
      RectF rect = this.bounds;
      float left = (float)b.left;
      Context context = this.context;
      float top = (float)b.top;
      float right = (float)b.right;
      float bottom = (float)b.bottom;
      // The insets shrink the rect inward. With bounds of 0 to 200 px, insetLeft of 4 dp and
      // density 2, left becomes 8 px.
      rect.set(left + UiHelpers.dpToPxFloat(context, this.insetLeft), top + UiHelpers.dpToPxFloat(context, this.insetTop), right - UiHelpers.dpToPxFloat(context, this.insetRight), bottom - UiHelpers.dpToPxFloat(context, this.insetBottom));
      // The gradient spans exactly the inset rect and is rebuilt on every bounds change.
      this.glowPaint.setShader(UiHelpers.verticalGradient(this.bounds.top, this.bounds.bottom));
   }

    @Override
    public final boolean onStateChange(int[] state) {
      Intrinsics.checkNotNullParameter(state, "state");
      int length = state.length;
      int index;
      boolean isFocused;
      // A linear scan for state_focused. If index reaches length, the state was absent.
      for(index = 0; index < length && android.R.attr.state_focused != state[index]; ++index) {
      }

      if (index < length) {
         isFocused = true;
      } else {
         isFocused = false;
      }

      // Returning false when nothing changed tells the caller that no redraw is needed.
      if (isFocused == this.focused) {
         return false;
      } else {
         this.focused = isFocused;
         this.invalidateSelf();
         return true;
      }
   }

    @Override
    public final void draw(Canvas c) {
      Intrinsics.checkNotNullParameter(c, "c");
      if (this.focused || this.selected) {
         float radius = UiHelpers.dpToPxFloat(this.context, this.cornerRadius);
         // Strokes are centred on the path, so insetting by half the stroke keeps the 1.5 dp line
         // inside the bounds.
         float halfStroke = this.strokePaint.getStrokeWidth() / (float)2;
         if (!DebugFlags.noGlow) {
            c.drawRoundRect(this.bounds.left + halfStroke, this.bounds.top + halfStroke, this.bounds.right - halfStroke, this.bounds.bottom - halfStroke, radius, radius, this.borderPaint);
         }

         c.drawRoundRect(this.bounds, radius, radius, this.fillPaint);
         c.drawRoundRect(this.bounds, radius, radius, this.glowPaint);
         // The radius shrinks by the same half stroke, so the inner curve follows the outer edge.
         c.drawRoundRect(this.bounds.left + halfStroke, this.bounds.top + halfStroke, this.bounds.right - halfStroke, this.bounds.bottom - halfStroke, radius - halfStroke, radius - halfStroke, this.strokePaint);
         halfStroke = this.outerGlowPaint.getStrokeWidth() / (float)2;
         // The rect is outset by half of this paint's own width so the line sits just outside the
         // fill, and the radius grows to match.
         c.drawRoundRect(this.bounds.left - halfStroke, this.bounds.top - halfStroke, this.bounds.right + halfStroke, this.bounds.bottom + halfStroke, radius + halfStroke, radius + halfStroke, this.outerGlowPaint);
      }
   }
}
