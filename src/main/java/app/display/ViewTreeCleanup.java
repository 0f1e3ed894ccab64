/*
 * Cancellation handler for ViewSizeSource.load: whatever cause it is given, it unregisters the
 * pending PreDrawListener so that a cancelled size request leaves no listener on the view.
 */
package app.display;

import kotlin.jvm.functions.Function1;

import android.view.ViewTreeObserver;

import kotlin.Unit;

public final class ViewTreeCleanup implements Function1 {

    public final ViewSizeSource owner;

    public final ViewTreeObserver observer;

    public final PreDrawListener listener;

    public ViewTreeCleanup(ViewSizeSource owner, ViewTreeObserver observer, PreDrawListener listener) {
        this.owner = owner;
        this.observer = observer;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object object) {
        final ViewTreeObserver viewTreeObserver = this.observer;
        // Same fallback as PreDrawListener: a dead observer is skipped in favour of the view's
        // current one.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(listener);
        } else {
            this.owner.view.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
        return Unit.INSTANCE;
    }
}
