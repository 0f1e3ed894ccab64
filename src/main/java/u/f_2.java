package u;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Shim for the minified name u.f_2 (androidx.core.content.ContextCompat). */
public final class f_2 {
    private f_2() {
    }

    /** ContextCompat.getSystemService(context, serviceClass). */
    public static <T> T a(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
