/*
 * A SizeSource that returns a square size taken from the display metrics of the held Context,
 * without suspending; two sources are equal when their contexts are equal.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;

import imaging.RequestContinuation;


public final class ScreenSizeSource implements SizeSource {

    public final Context context;

    public ScreenSizeSource(Context context) {
        this.context = context;
    }

    @Override
    public final Object load(RequestContinuation continuation) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The larger screen side is used for both width and height
        int size = Math.max(metrics.widthPixels, metrics.heightPixels);
        DimensionPx dimension = new DimensionPx(size);
        return new SizePair(dimension, dimension);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof ScreenSizeSource && kotlin.jvm.internal.Intrinsics.areEqual(this.context, ((ScreenSizeSource) object).context);
    }

    @Override
    public final int hashCode() {
        return this.context.hashCode();
    }
}
