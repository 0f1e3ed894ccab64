/*
 * A focus listener that acts when a tracked view loses focus while a flag is set: it clears the
 * flag and posts work onto the view. Kind 0 treats the host as a ConfigActivity, watches rootView
 * with hasNotice, and hides the soft keyboard. Any other kind treats the host as a LoginActivity,
 * watches lastFocusedView with navigatedByKey, and then gives focus back to that view before
 * hiding the keyboard.
 */
package app.config;

import android.view.View;

import com.ixmerex.tv.ui.config.ConfigActivity;
import com.ixmerex.tv.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final dispatch.ScreenHost target;

    public FocusListener(dispatch.ScreenHost screenHost, int i) {
        this.kind = i;
        this.target = screenHost;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.kind;
        dispatch.ScreenHost screenHost = this.target;
        switch (i) {
            case 0:
                // The host passed to the constructor must match the kind, or this cast throws
                // ClassCastException.
                ConfigActivity configActivity = (ConfigActivity) screenHost;
                Intrinsics.checkNotNullParameter(configActivity, "this$0");
                // Only a focus loss (z false) on the watched view acts. Clearing the flag first
                // means one loss causes at most one hide.
                if (!z && configActivity.hasNotice && view == configActivity.rootView) {
                    configActivity.hasNotice = false;
                    // Posting runs the hide after the current focus change has finished.
                    // "input_method" is the Context.INPUT_METHOD_SERVICE name.
                    view.post(() -> ((android.view.inputmethod.InputMethodManager) configActivity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0));
                    return;
                }
                return;
            default:
                LoginActivity loginActivity = (LoginActivity) screenHost;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Same gate as kind 0, but the LoginActivity view must be the one it last recorded
                // as focused.
                if (!z && loginActivity.navigatedByKey && view == loginActivity.lastFocusedView) {
                    loginActivity.navigatedByKey = false;
                    // Kind 16 of the merged runnables (dispatch/DispatchTask.kt): refocus the view, then hide the keyboard.
                    view.post(() -> {
                        view.requestFocus();
                        ((android.view.inputmethod.InputMethodManager) loginActivity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    });
                    return;
                }
                return;
        }
    }
}
