/*
 * Waits for a view to report a size before it is drawn: on each pre-draw pass it asks v_2.c for
 * the owner's size and, once that is non-null, unregisters itself and resumes the suspended
 * continuation with that SizePair.
 */
package app.display;

import android.view.ViewTreeObserver;

import androidx.lifecycle.v_2;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public boolean drawn;

    public final ViewSizeSource owner;

    public final ViewTreeObserver observer;

    public final CancellableContinuation continuation;

    public PreDrawListener(ViewSizeSource owner, ViewTreeObserver observer, CancellableContinuationImpl continuation) {
        this.owner = owner;
        this.observer = observer;
        this.continuation = continuation;
    }

    @Override
    public final boolean onPreDraw() {
        final ViewSizeSource viewSizeSource = this.owner;
        SizePair size = v_2.c(viewSizeSource);
        if (size != null) {
            final ViewTreeObserver viewTreeObserver = this.observer;
            // A dead observer cannot be modified, so the listener is removed from the view's
            // current observer instead.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            } else {
                viewSizeSource.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Resume only once, even if further pre-draw passes arrive
            if (!this.drawn) {
                this.drawn = true;
                ((CancellableContinuationImpl) this.continuation).resumeWith(size);
            }
        }
        // Returning true lets the draw pass go ahead whether or not a size was found.
        return true;
    }
}
