/*
 * Holds the suspended state of LoginActivity.runCodeCountdown: its activity and count locals, the
 * last result and the resume label; invokeSuspend hands this object back to that method so it can
 * continue.
 */
package app.login;

import com.ixmerex.tv.ui.login.LoginActivity;

import kotlin.coroutines.Continuation;

public final class CodeCountdownContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points of LoginActivity.runCodeCountdown.
    public LoginActivity savedActivity;
    public int savedCount;
    public Object result;
    public int label;
    public final LoginActivity l$0;

    public CodeCountdownContinuation(LoginActivity loginActivity, Continuation continuation) {
        super(continuation);
        this.l$0 = loginActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume, so the method reuses this frame
        // instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return LoginActivity.runCodeCountdown(this.l$0, 0, this);
    }
}
