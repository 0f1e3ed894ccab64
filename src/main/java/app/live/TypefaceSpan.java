/*
 * A text span that forces a given typeface on the paint both when measuring and when drawing, so
 * laid-out widths match the glyphs that are drawn.
 */
package app.live;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import kotlin.jvm.internal.Intrinsics;


public final class TypefaceSpan extends MetricAffectingSpan {
   public final Typeface face;

    public TypefaceSpan(Typeface face) {
      super();
      // A null face fails here, at construction, rather than later during layout.
      Intrinsics.checkNotNullParameter(face, "face");
      this.face = face;
   }

    @Override
    public final void updateDrawState(TextPaint tp) {
      Intrinsics.checkNotNullParameter(tp, "tp");
      tp.setTypeface(this.face);
   }

    @Override
    public final void updateMeasureState(TextPaint tp) {
      Intrinsics.checkNotNullParameter(tp, "tp");
      tp.setTypeface(this.face);
   }
}
