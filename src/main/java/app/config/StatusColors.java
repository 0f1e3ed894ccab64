/*
 * Shared status colors parsed once from hex; danger also colors destructive buttons.
 */
package app.config;

import android.graphics.Color;

public abstract class StatusColors {
    public static final int success = Color.parseColor("#49D08B");
    public static final int warning = Color.parseColor("#F2B84B");
    public static final int danger = Color.parseColor("#FF6B5E");
}
