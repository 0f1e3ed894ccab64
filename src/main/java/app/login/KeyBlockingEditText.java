package app.login;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import kotlin.jvm.internal.Intrinsics;

/**
 * Input field whose only change from EditText is that D-pad up and down key-downs are reported as
 * unhandled.
 */
public final class KeyBlockingEditText extends EditText {
    public KeyBlockingEditText(Context context) {
        super(context);
    }

    @Override // android.widget.TextView, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // D-pad up/down (19/20) are left unhandled so focus can move on to other views.
        return (i == 19 || i == 20) ? false : super.onKeyDown(i, keyEvent);
    }
}
