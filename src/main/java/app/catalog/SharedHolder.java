/*
 * Holds one VerticalCropTransformation created at class load for shared use.
 */
package app.catalog;

public abstract class SharedHolder {
    public static final VerticalCropTransformation helper = new VerticalCropTransformation();
}
