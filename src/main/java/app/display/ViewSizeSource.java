/*
 * Resolves the size of an ImageView: if v_2.c can measure it now, the size is returned directly;
 * otherwise load suspends until PreDrawListener sees a size on a later pre-draw pass. Cancelling
 * the wait removes that listener through ViewTreeCleanup. Two sources are equal when they hold the
 * same view and the same padding flag.
 */
package app.display;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.lifecycle.v_2;

import kotlinx.coroutines.CancellableContinuationImpl;

import imaging.RequestContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;


public final class ViewSizeSource implements SizeSource {

    public final View view;
    public final boolean subtractPadding;

    public ViewSizeSource(ImageView view, boolean subtractPadding) {
        this.view = view;
        this.subtractPadding = subtractPadding;
    }

    @Override
    public final Object load(RequestContinuation continuation) {
        Object size = v_2.c(this);
        if (size == null) {
            // Suspend until the view has been laid out and reports a size
            CancellableContinuationImpl cancellable = new CancellableContinuationImpl(1, IntrinsicsKt.intercepted(continuation));
            // Links the continuation to the caller's job so that the job's cancellation reaches
            // it; kotlinx requires this before the continuation is used.
            cancellable.initCancellability();
            ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
            PreDrawListener listener = new PreDrawListener(this, viewTreeObserver, cancellable);
            viewTreeObserver.addOnPreDrawListener(listener);
            ViewTreeCleanup cleanup = new ViewTreeCleanup(this, viewTreeObserver, listener);
            cancellable.invokeOnCancellation(cleanup);
            // Gives the size if the listener has already resumed, or else the coroutine-suspended
            // marker, which makes the caller wait.
            size = cancellable.getResult();
        }
        return size;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof ViewSizeSource && kotlin.jvm.internal.Intrinsics.areEqual(this.view, ((ViewSizeSource) object).view) && this.subtractPadding == ((ViewSizeSource) object).subtractPadding;
    }

    @Override
    public final int hashCode() {
        return (this.view.hashCode() * 31) + (this.subtractPadding ? 1231 : 1237);
    }
}
