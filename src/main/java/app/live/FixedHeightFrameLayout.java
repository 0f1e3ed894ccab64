/*
 * A frame layout that takes the full width offered to it and, when given a positive height,
 * measures to exactly that height.
 */
package app.live;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FixedHeightFrameLayout extends FrameLayout {
   public int fixedHeight;

   public final int getFixedHeight() {
      return this.fixedHeight;
   }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is EXACTLY, so a width limit
      // becomes a fixed width of the same size.
      if (View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
         widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), 1073741824);
      }

      // Zero or a negative value leaves the parent's height spec unchanged. A new value takes
      // effect at the next measure pass.
      if (this.fixedHeight > 0) {
         heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.fixedHeight, 1073741824);
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public final void setFixedHeight(int fixedHeight) {
      this.fixedHeight = fixedHeight;
   }

   public FixedHeightFrameLayout(Context context) {
      super(context);
   }
}
