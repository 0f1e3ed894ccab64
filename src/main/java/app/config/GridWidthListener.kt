/*
 * Sizes a grid's children to equal column widths whenever the grid lays out, with a gap from
 * dp(owner.context, 9f) between columns; the owner supplies only the context. Only width and
 * leftMargin are written, so children keep their own vertical placement. A grid width of zero, as
 * before the first layout pass, leaves everything untouched.
 */
package app.config

import android.view.ViewTreeObserver
import android.widget.FrameLayout

// Mode 0 spreads the grid's children over two columns, mode 1 over three.
internal class GridWidthListener : ViewTreeObserver.OnGlobalLayoutListener {

    private val mode: Int
    private val owner: SettingsScreen
    private val grid: FrameLayout

    /**
     * Argument order alone picks the mode: grid first gives mode 1, owner first gives mode 0.
     */
    constructor(grid: FrameLayout, owner: SettingsScreen) {
        this.mode = 1
        this.owner = owner
        this.grid = grid
    }

    constructor(owner: SettingsScreen, grid: FrameLayout) {
        this.mode = 0
        this.grid = grid
        this.owner = owner
    }

    override fun onGlobalLayout() {
        if (this.mode != 0) {
            val width = this.grid.getWidth()
            if (width > 0) {
                val halfWidth = dp(this.owner.context, 9.0f)
                // Three columns share the width minus two gaps; with width 1000 and a gap of 18,
                // each child gets 321, at left margins 0, 339 and 678 for indices 0 to 2.
                val total = (width - halfWidth * 2) / 3
                val childCount = this.grid.getChildCount()
                for (i in 0 until childCount) {
                    val child = this.grid.getChildAt(i)
                    val layoutParams = child.getLayoutParams() as FrameLayout.LayoutParams
                    // setLayoutParams requests a new layout, which fires this listener again;
                    // writing only on a mismatch lets the passes stop once sizes match.
                    if (layoutParams.width != total) {
                        layoutParams.width = total
                        layoutParams.leftMargin = (total + halfWidth) * i
                        child.setLayoutParams(layoutParams)
                    }
                }
            }
            return
        }
        val width2 = this.grid.getWidth()
        if (width2 > 0) {
            val halfWidth2 = dp(this.owner.context, 9.0f)
            // Two columns share the width minus one gap; with width 1000 and gap 18, total2 is 491
            // and odd-indexed children start at 509.
            val total2 = (width2 - halfWidth2) / 2
            val childCount2 = this.grid.getChildCount()
            for (j in 0 until childCount2) {
                val child2 = this.grid.getChildAt(j)
                val layoutParams2 = child2.getLayoutParams() as FrameLayout.LayoutParams
                // Even indices sit in the left column at margin 0, odd ones in the right column.
                val halfWidth3 = if (j % 2 == 0) 0 else 1
                if (layoutParams2.width != total2 || layoutParams2.leftMargin != (total2 + halfWidth2) * halfWidth3) {
                    layoutParams2.width = total2
                    layoutParams2.leftMargin = (total2 + halfWidth2) * halfWidth3
                    child2.setLayoutParams(layoutParams2)
                }
            }
        }
    }
}
