/*
 * Enlarges a view by 5% when it gains focus and returns it to normal size when focus leaves,
 * animating both over 160 ms.
 */
package app.jogos;

import android.view.View;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(160L).start();
    }
}
