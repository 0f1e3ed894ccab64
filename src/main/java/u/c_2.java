package u;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Shim for the minified name u.c_2 (androidx.core.content.ContextCompat). */
public final class c_2 {
    private c_2() {
    }

    /** ContextCompat.getDrawable(context, id). */
    public static Drawable b(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
