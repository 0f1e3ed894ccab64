/*
 * Resumes a continuation with a result, taking the cancellable path when the continuation is a
 * DispatchedContinuation. A successful result is wrapped with the onCancellation handler if one is
 * given, and a failure becomes CompletedExceptionally. The state is then dispatched, queued on the
 * thread's unconfined loop, or applied inline. Before resuming inline, the code checks the Job in
 * the context; for an inactive job it delivers a cancellation failure instead of the result.
 */
package coroutines.context;

import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.EventLoop;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlin.Result;

public abstract class ResumeSupport {
   public static final void resumeWith(kotlin.coroutines.Continuation continuation, Object result, kotlin.jvm.functions.Function1 onCancellation) {
      if (continuation instanceof DispatchedContinuation) {
         DispatchedContinuation dispatched = (DispatchedContinuation)continuation;
         Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
         Object state;
         if (failure == null) {
            if (onCancellation != null) {
               state = new g5.t_2(result, onCancellation);
            } else {
               state = result;
            }
         } else {
            state = new kotlinx.coroutines.CompletedExceptionally(failure, false);
         }

         kotlin.coroutines.Continuation delegate = dispatched.continuation;
         delegate.getContext();
         kotlinx.coroutines.CoroutineDispatcher dispatcher = dispatched.dispatcher;
         if (dispatcher.isDispatchNeeded(delegate.getContext())) {
            dispatched.resumeValue = state;
            // Uses mode 1 here, where DispatchedContinuation.resumeWith uses mode 0.
            dispatched.resumeMode = 1;
            dispatcher.dispatch(delegate.getContext(), dispatched);
         } else {
            EventLoop ev = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
            if (ev.isUnconfinedLoopActive()) {
               // o laço de eventos já está rodando: enfileira
               dispatched.resumeValue = state;
               dispatched.resumeMode = 1;
               ev.dispatchUnconfined(dispatched);
            } else {
               ev.incrementUseCount(true);

               try {
                  Job job = (Job)delegate.getContext().get(Job.Key);
                  // A job whose a() is false gets the cancellation handler, then ResultKt.createFailure(cce) in
                  // place of result.
                  if (job != null && !job.isActive()) {
                     CancellationException cce = ((JobSupport)job).getCancellationException();
                     dispatched.cancelCompletedResult$kotlinx_coroutines_core(state, cce);
                     // The cancellation failure is routed through
                     // DispatchedContinuation.resumeWith rather than going straight to the wrapped
                     // continuation.
                     dispatched.resumeWith(ResultKt.createFailure(cce));
                  } else {
                     Object countOrElement = dispatched.countOrElement;
                     kotlin.coroutines.CoroutineContext context = delegate.getContext();
                     Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                     UndispatchedCoroutine undispatched;
                     // An undispatched completion is looked up only when thread context elements
                     // were actually installed.
                     if (oldValue != ThreadContextKt.noThreadElements) {
                        undispatched = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue);
                     } else {
                        undispatched = null;
                     }

                     try {
                        delegate.resumeWith(result);
                     } finally {
                        // Restores the previous thread context when there is no undispatched
                        // completion or when its clearThreadContext returns true.
                        if (undispatched == null || undispatched.clearThreadContext()) {
                           ThreadContextKt.restoreThreadContext(context, oldValue);
                        }
                     }
                  }

                  // Runs the unconfined tasks queued during the resume before the use count is
                  // lowered.
                  while (ev.processUnconfinedEvent()) {
                  }
               } catch (Throwable e) {
                  try {
                     dispatched.handleFatalException$kotlinx_coroutines_core(e);
                  } catch (Throwable fatal) {
                     ev.decrementUseCount(true);
                     throw fatal;
                  }
               }

               ev.decrementUseCount(true);
            }
         }
      } else {
         // Other continuations are resumed directly, with no dispatch, no handler wrapping and no
         // job check.
         continuation.resumeWith(result);
      }
   }
   /**
    * Marks an empty resumeValue in DispatchedContinuation, both in its constructor and after
    * takeState.
    */
   public static final kotlinx.coroutines.internal.Symbol UNDEFINED = new kotlinx.coroutines.internal.Symbol("UNDEFINED");
   public static final kotlinx.coroutines.internal.Symbol REUSABLE_CLAIMED = new kotlinx.coroutines.internal.Symbol("REUSABLE_CLAIMED");
}
