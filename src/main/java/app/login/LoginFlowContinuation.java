/*
 * Keeps the suspended locals of LoginActivity.processGoogleProfile, namely the activity, a
 * TextView and four strings, between resumptions. invokeSuspend records the result and re-enters
 * that method with this object so it continues at the stored label.
 */
package app.login;

import android.widget.TextView;

import com.ixmerex.tv.ui.login.LoginActivity;

import kotlin.coroutines.Continuation;

public final class LoginFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points of LoginActivity.processGoogleProfile.
    public LoginActivity savedActivity;
    public TextView savedTextView;
    public String savedFirst;
    public String savedSecond;
    public String savedThird;
    public String savedFourth;
    public Object result;
    public int label;
    public final LoginActivity l$0;

    public LoginFlowContinuation(LoginActivity loginActivity, Continuation continuation) {
        super(continuation);
        this.l$0 = loginActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells processGoogleProfile this is a resume of an existing frame.
        this.label |= Integer.MIN_VALUE;
        return LoginActivity.processGoogleProfile(this.l$0, null, null, null, this);
    }
}
