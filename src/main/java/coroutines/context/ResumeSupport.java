package coroutines.context;

import g5.a2_2;
import g5.d2_2;
import kotlinx.coroutines.Job;
import g5.o1_2;
import g5.s0_2;

import java.util.concurrent.CancellationException;

public abstract class ResumeSupport {
   public static final void resumeWith(kotlin.coroutines.Continuation continuation, Object result, kotlin.jvm.functions.Function1 onCancellation) {
      // Continuations that are not dispatched are resumed directly at the bottom.
      if (continuation instanceof DispatchedContinuation) {
         DispatchedContinuation dispatched = (DispatchedContinuation)continuation;
         Throwable failure = q4.e_2.a(result);
         Object state;
         if (failure == null) {
            if (onCancellation != null) {
               // Success with onCancellation is wrapped in g5.t_2, whose handler
               // DispatchedContinuation.a calls on cancellation.
               state = new g5.t_2(result, onCancellation);
            } else {
               state = result;
            }
         } else {
            state = new g5.s_2(failure, false);
         }

         kotlin.coroutines.Continuation delegate = dispatched.continuation;
         delegate.getContext();
         g5.x_2 dispatcher = dispatched.dispatcher;
         // Same split as DispatchedContinuation.h, except g is 1 here.
         if (dispatcher.J()) {
            dispatched.resumeValue = state;
            dispatched.g = 1;
            dispatcher.I(delegate.getContext(), dispatched);
         } else {
            s0_2 ev = a2_2.a();
            // 4294967296 is 1L << 32; only the high half of ev.g is compared.
            if (ev.g >= 4294967296L) {
               // o laço de eventos já está rodando: enfileira
               dispatched.resumeValue = state;
               dispatched.g = 1;
               r4.g_2 queue = ev.i;
               if (queue == null) {
                  queue = new r4.g_2();
                  ev.i = queue;
               }
               queue.d(dispatched);
            } else {
               // M(true) is always paired with K(), even when the error handler throws.
               ev.M(true);

               try {
                  e1_2 job = (e1_2)delegate.getContext().m(g5.y_2.f);
                  // A job whose a() is false gets the cancellation handler, then z4.a.h0(cce) in
                  // place of result.
                  if (job != null && !job.a()) {
                     CancellationException cce = ((o1_2)job).u();
                     dispatched.a(state, cce);
                     dispatched.h(z4.a.h0(cce));
                  } else {
                     Object countOrElement = dispatched.countOrElement;
                     kotlin.coroutines.CoroutineContext context = delegate.getContext();
                     Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                     d2_2 undispatched;
                     // An undispatched record is created only when the update changed the thread
                     // context.
                     if (oldValue != ThreadContextKt.noThreadElements) {
                        undispatched = z4.a.X1(delegate, context, oldValue);
                     } else {
                        undispatched = null;
                     }

                     try {
                        delegate.resumeWith(result);
                     } finally {
                        // If undispatched exists and Q() is false, this call leaves the context
                        // unrestored.
                        if (undispatched == null || undispatched.Q()) {
                           ThreadContextKt.restoreThreadContext(context, oldValue);
                        }
                     }
                  }

                  // Spins on ev.N() until it returns false before K().
                  while (ev.N()) {
                  }
               } catch (Throwable e) {
                  try {
                     dispatched.g(e, null);
                  } catch (Throwable fatal) {
                     ev.K();
                     throw fatal;
                  }
               }

               ev.K();
            }
         }
      } else {
         continuation.resumeWith(result);
      }
   }
   /**
    * Means no resume value is pending; DispatchedContinuation.i puts it back after each read.
    */
   public static final t3.g_2 UNDEFINED = new t3.g_2(1, "UNDEFINED");
   public static final t3.g_2 REUSABLE_CLAIMED = new t3.g_2(1, "REUSABLE_CLAIMED");
}
