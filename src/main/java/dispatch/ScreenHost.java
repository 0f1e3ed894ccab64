package dispatch;

import android.app.Activity;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/** Base activity of every screen: each one builds its views in code. */
public class ScreenHost extends Activity {
    /**
     * The key as the activity hands it on, but while box (an open form or dialog) shows, an arrow that no view takes
     * moves the focus only among box's controls and stays at its edge, as a dialog window holds the remote.
     */
    public boolean dispatchKeyIn(ViewGroup box, KeyEvent event) {
        if (super.dispatchKeyEvent(event)) return true;
        int key = event.getKeyCode();
        int direction = key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (direction == 0) return false;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
        View focused = box.findFocus();
        View next = focused == null ? null : FocusFinder.getInstance().findNextFocus(box, focused, direction);
        if (focused == null) box.requestFocus(direction);
        else if (next != null) next.requestFocus(direction);
        return true;
    }
}
