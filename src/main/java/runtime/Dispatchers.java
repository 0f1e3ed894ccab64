package runtime;

import kotlinx.coroutines.CoroutineDispatcher;

/** The dispatcher of the app's background scope (IxmeRexApp.appScope): kotlinx's IO dispatcher. */
public final class Dispatchers {
    public static final CoroutineDispatcher background = kotlinx.coroutines.Dispatchers.getIO();

    private Dispatchers() {
    }
}
