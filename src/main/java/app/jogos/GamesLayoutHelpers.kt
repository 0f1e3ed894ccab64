package app.jogos

import android.view.View
import android.widget.FrameLayout
import app.live.UiHelpers

/** UiHelpers.addPositioned as GamesLayout calls it, naming the last argument rightMargin (dp). */
internal fun FrameLayout.addPositioned(view: View, left: Float, top: Float, width: Float, height: Float, rightMargin: Float) =
    UiHelpers.addPositioned(this, view, left, top, width, height, rightMargin)
