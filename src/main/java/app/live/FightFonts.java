/*
 * Loads the five Barlow typefaces from font resources once, at construction, and exposes them as
 * final fields so views can share them without reloading.
 */
package app.live;

import android.content.Context;
import android.graphics.Typeface;

import com.ixmerex.app.R;

import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.internal.Intrinsics;

public final class FightFonts {
    public final Typeface barlowRegular;
    public final Typeface barlowMedium;
    public final Typeface barlowSemibold;
    public final Typeface barlowCondensedMedium;
    public final Typeface barlowCondensedSemibold;

    /**
     * Fonts load synchronously in field order. If getFont yields null for any of them,
     * checkNotNull throws and no instance is created, so every field is non-null afterwards. The
     * context must be non-null, or the first check throws.
     */
    public FightFonts(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Typeface fontLoader = ResourcesCompat.getFont(context, R.font.barlow_regular);
        Intrinsics.checkNotNull(fontLoader);
        this.barlowRegular = fontLoader;
        Typeface fontLoader2 = ResourcesCompat.getFont(context, R.font.barlow_medium);
        Intrinsics.checkNotNull(fontLoader2);
        this.barlowMedium = fontLoader2;
        Typeface fontLoader3 = ResourcesCompat.getFont(context, R.font.barlow_semibold);
        Intrinsics.checkNotNull(fontLoader3);
        this.barlowSemibold = fontLoader3;
        Typeface fontLoader4 = ResourcesCompat.getFont(context, R.font.barlowcondensed_medium);
        Intrinsics.checkNotNull(fontLoader4);
        this.barlowCondensedMedium = fontLoader4;
        Typeface fontLoader5 = ResourcesCompat.getFont(context, R.font.barlowcondensed_semibold);
        Intrinsics.checkNotNull(fontLoader5);
        this.barlowCondensedSemibold = fontLoader5;
    }
}
