/*
 * Wraps a continuation together with the dispatcher it must resume on. resumeWith turns a failed
 * result into CompletedExceptionally and then takes one of two paths. It either stores the state
 * in resumeValue and hands this task to the dispatcher or to the thread's unconfined queue, or it
 * resumes the wrapped continuation at once inside the event loop. takeState hands the stored value
 * out and resets it to UNDEFINED, so a stored state is consumed once. The thread-context token
 * computed in the constructor is installed around every inline resume and restored afterwards.
 */
package coroutines.context;

import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.EventLoop;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlinx.coroutines.DebugStringsKt;

public final class DispatchedContinuation extends DispatchedTask implements kotlin.coroutines.jvm.internal.CoroutineStackFrame, kotlin.coroutines.Continuation {
   private volatile Object _reusableCancellableContinuation$volatile;
   public final kotlinx.coroutines.CoroutineDispatcher dispatcher;
   public final kotlin.coroutines.Continuation continuation;
   public Object resumeValue;
   public final Object countOrElement;

   public DispatchedContinuation(kotlinx.coroutines.CoroutineDispatcher dispatcher, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
      // Starts with resume mode -1; each deferred resume sets the mode before dispatching.
      super(-1);
      this.dispatcher = dispatcher;
      this.continuation = continuation;
      this.resumeValue = ResumeSupport.UNDEFINED;
      kotlin.coroutines.CoroutineContext context = continuation.getContext();
      Intrinsics.checkNotNull(context);
      // Folds the context once with ThreadContextKt.initialFold, so later resumes reuse the token
      // instead of scanning the context again.
      Object count = context.fold(0, ThreadContextKt.initialFold);
      Intrinsics.checkNotNull(count);
      this.countOrElement = count;
   }

   @Override
   public final void cancelCompletedResult$kotlinx_coroutines_core(Object state, Throwable exception) {
      if (state instanceof g5.t_2) {
         ((g5.t_2) state).b.c(exception);
      }
   }

   @Override
   public final kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
      kotlin.coroutines.Continuation cont = this.continuation;
      return cont instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) cont : null;
   }

   @Override
   public final kotlin.coroutines.CoroutineContext getContext() {
      return this.continuation.getContext();
   }

   @Override
   public final kotlin.coroutines.Continuation getDelegate$kotlinx_coroutines_core() {
      // The task's delegate is this object, so a dispatched run goes back through this wrapper.
      return this;
   }

   @Override
   public final Object takeState$kotlinx_coroutines_core() {
      Object tmp = this.resumeValue;
      this.resumeValue = ResumeSupport.UNDEFINED;
      return tmp;
   }

   @Override
   public final void resumeWith(Object result) {
      kotlin.coroutines.Continuation cont = this.continuation;
      kotlin.coroutines.CoroutineContext context = cont.getContext();
      Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      Object state;
      if (failure == null) {
         state = result;
      } else {
         state = new kotlinx.coroutines.CompletedExceptionally(failure, false);
      }

      kotlinx.coroutines.CoroutineDispatcher dispatcher = this.dispatcher;
      if (dispatcher.isDispatchNeeded(context)) {
         this.resumeValue = state;
         this.resumeMode = 0;
         dispatcher.dispatch(context, this);
      } else {
         EventLoop ev = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
         if (ev.isUnconfinedLoopActive()) {
            // o laço de eventos já está rodando: enfileira
            this.resumeValue = state;
            this.resumeMode = 0;
            ev.dispatchUnconfined(this);
         } else {
            // The use count is raised for the inline run and lowered on each exit path: after
            // normal completion, or in the catch before a fatal error is rethrown.
            ev.incrementUseCount(true);
            try {
               kotlin.coroutines.CoroutineContext resumeContext = cont.getContext();
               Object oldValue = ThreadContextKt.updateThreadContext(resumeContext, this.countOrElement);
               try {
                  cont.resumeWith(result);
               } finally {
                  ThreadContextKt.restoreThreadContext(resumeContext, oldValue);
               }
               // Drains the unconfined tasks queued while the continuation ran, so they run on
               // this thread before returning.
               while (ev.processUnconfinedEvent()) {
               }
            } catch (Throwable e) {
               try {
                  this.handleFatalException$kotlinx_coroutines_core(e);
               } catch (Throwable fatal) {
                  ev.decrementUseCount(true);
                  throw fatal;
               }
            }
            ev.decrementUseCount(true);
         }
      }
   }

   @Override
   public final String toString() {
      return "DispatchedContinuation[" + this.dispatcher + ", " + DebugStringsKt.toDebugString(this.continuation) + "]";
   }

   public static final AtomicReferenceFieldUpdater REUSABLE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation$volatile");
}
