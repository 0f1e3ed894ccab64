package util;

import android.content.SharedPreferences;

import coroutines.context.LoginScope;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/** App-wide state (the prefs that IxmeRexApp opens) and the Kotlin runtime calls that the Java files make under these names. */
public final class Globals {
    /** getSharedPreferences("ixmerex"), set by IxmeRexApp.onCreate. */
    public static SharedPreferences prefs;

    private Globals() {
    }

    public static LoginScope scopeOf(CoroutineContext context) {
        return new LoginScope(context);
    }

    public static CompletableJob newJob() {
        return JobKt.Job(null);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }

    public static void throwUninitialized(String property) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
