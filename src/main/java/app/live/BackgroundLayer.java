package app.live;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of the app's hand-drawn drawables (FocusBorderDrawable, BackdropDrawable,
 * RoundedOutlineDrawable, GradientFocusDrawable): they paint with their own Paints, so alpha and
 * colour filters are not applied, and they are always treated as translucent.
 */
public abstract class BackgroundLayer extends Drawable {

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
