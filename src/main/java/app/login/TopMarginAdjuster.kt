/*
 * Runnable that vertically centres a FrameLayout child inside the host screen's root by setting
 * its top margin, never letting that margin drop below 12dp. Kind 0 always reassigns the layout
 * params, and any other kind reassigns them only when the margin actually changes.
 */
package app.login

import android.widget.FrameLayout
import app.live.UiHelpers
import app.ui.HostScreen

class TopMarginAdjuster(
    val view: FrameLayout,
    val owner: HostScreen,
    val kind: Int,
) : Runnable {

    override fun run() {
        val params = view.layoutParams as FrameLayout.LayoutParams
        // For example, a 900px root and a 600px view give 150. A 500px root and a 480px view give
        // 10, which is then raised to the 12dp minimum if that is larger.
        val centered = (owner.root.height - view.height) / 2
        val minimum = UiHelpers.dp(owner.context, 12f)

        when (kind) {
            0 -> {
                // Clamp the centered top margin to the minimum.
                params.topMargin = if (centered < minimum) minimum else centered
                view.layoutParams = params
            }
            else -> {
                val top = if (centered < minimum) minimum else centered
                // Skipping an unchanged margin avoids requesting another layout pass.
                if (params.topMargin != top) {
                    params.topMargin = top
                    view.layoutParams = params
                }
            }
        }
    }
}
