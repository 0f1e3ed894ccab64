package app.live;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import core.Utils;

/**
 * Applies face to both drawing and measuring. Setting it in only one would measure text with
 * different metrics than it is drawn with.
 */
public final class TypefaceSpan extends MetricAffectingSpan {
   public final Typeface face;

    public TypefaceSpan(Typeface face) {
      super();
      Utils.checkNotNullParameter(face, "face");
      this.face = face;
   }

    @Override
    public final void updateDrawState(TextPaint tp) {
      Utils.checkNotNullParameter(tp, "tp");
      tp.setTypeface(this.face);
   }

    @Override
    public final void updateMeasureState(TextPaint tp) {
      Utils.checkNotNullParameter(tp, "tp");
      tp.setTypeface(this.face);
   }
}
