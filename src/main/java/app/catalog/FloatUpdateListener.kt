/*
 * Passes each animation frame's float value to a view chosen by kind. Kind 0 sets a ShimmerView's
 * progress and redraws it, and any other kind sets a CatalogView's skeleton alpha.
 */
package app.catalog

import android.animation.ValueAnimator
import android.view.View

class FloatUpdateListener(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // target is cast without a check, so it must be the view type that matches kind.
        when (kind) {
            0 -> {
                (target as ShimmerView).apply {
                    progress = animation.animatedValue as Float
                    invalidate()
                }
            }

            else -> {
                (target as CatalogView).apply {
                    skeletonLayout.alpha = animation.animatedValue as Float
                }
            }
        }
    }
}
