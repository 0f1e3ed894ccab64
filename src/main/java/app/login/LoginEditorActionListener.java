/*
 * Handles the keyboard's editor action for the login screen's fields, with variant picking the
 * behaviour: 0 clicks the connect button, 1 moves focus to the confirm field when it is shown and
 * otherwise clicks the login button, and any other value clicks the login button. Every branch
 * reads the activity's ui and returns true, marking the action consumed so the default handling
 * does not run.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixmerex.tv.ui.login.LoginActivity;

import app.ui.HostScreen;
import kotlin.jvm.internal.Intrinsics;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    // Selects which field's editor action this instance handles.
    public final int variant;
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity loginActivity, int i) {
        this.variant = i;
        this.activity = loginActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.variant;
        LoginActivity loginActivity = this.activity;
        switch (i2) {
            case 0:
                int i4 = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                HostScreen hostScreen = loginActivity.ui;
                // ui is set later than construction; an action arriving before the activity
                // assigns it throws here instead of being ignored.
                if (hostScreen == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                ((TextView) hostScreen.connectButton).performClick();
                return true;
            case 1:
                int i5 = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // While the confirm field is visible, this field's action moves on to it instead
                // of submitting.
                if (loginActivity.confirmPasswordShown) {
                    HostScreen hostScreen4 = loginActivity.ui;
                    if (hostScreen4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    ((LabeledInputField) hostScreen4.confirmInput).getEntrada().requestFocus();
                } else {
                    HostScreen hostScreen6 = loginActivity.ui;
                    if (hostScreen6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    ((TextView) hostScreen6.loginButton).performClick();
                }
                return true;
            // Covers every variant other than 0 and 1.
            default:
                int i6 = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                HostScreen hostScreen7 = loginActivity.ui;
                if (hostScreen7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                ((TextView) hostScreen7.loginButton).performClick();
                return true;
        }
    }
}
