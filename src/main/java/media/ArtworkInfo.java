/*
 * Immutable holder pairing a drawable with a flag, an f3.f_2 origin and a string key.
 */
package media;

import android.graphics.drawable.Drawable;

public final class ArtworkInfo {

    public final Drawable drawable;

    public final boolean flag;

    public final f3.f_2 origin;

    public final String key;
    public ArtworkInfo(Drawable drawable, boolean flag, f3.f_2 origin, String key) {
        this.drawable = drawable;
        this.flag = flag;
        this.origin = origin;
        this.key = key;
    }
}
