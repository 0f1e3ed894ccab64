package coroutines.context;

import g5.a2_2;
import g5.d0_2;
import g5.k0_2;
import g5.s0_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation extends k0_2 implements kotlin.coroutines.jvm.internal.CoroutineStackFrame, kotlin.coroutines.Continuation {
   private volatile Object _reusableCancellableContinuation$volatile;
   public final g5.x_2 dispatcher;
   public final kotlin.coroutines.Continuation continuation;
   public Object resumeValue;
   public final Object countOrElement;

   public DispatchedContinuation(g5.x_2 dispatcher, w4.c_2 continuation) {
      super(-1);
      this.dispatcher = dispatcher;
      this.continuation = continuation;
      this.resumeValue = ResumeSupport.UNDEFINED;
      kotlin.coroutines.CoroutineContext context = continuation.f;
      z4.a.J(context);
      // Folded once here and reused on every resume for updateThreadContext.
      Object count = context.d(0, ThreadContextKt.initialFold);
      z4.a.J(count);
      this.countOrElement = count;
   }

   @Override
   public final void a(Object state, CancellationException exception) {
      if (state instanceof g5.t_2) {
         ((g5.t_2) state).b.c(exception);
      }
   }

   @Override
   public final kotlin.coroutines.jvm.internal.CoroutineStackFrame b() {
      kotlin.coroutines.Continuation cont = this.continuation;
      return cont instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame ? (kotlin.coroutines.jvm.internal.CoroutineStackFrame) cont : null;
   }

   @Override
   public final kotlin.coroutines.CoroutineContext c() {
      return this.continuation.getContext();
   }

   @Override
   public final kotlin.coroutines.Continuation d() {
      return this;
   }

   @Override
   public final Object i() {
      Object tmp = this.resumeValue;
      // Resets to UNDEFINED, so a stored value is handed out only once.
      this.resumeValue = ResumeSupport.UNDEFINED;
      return tmp;
   }

   @Override
   public final void h(Object result) {
      kotlin.coroutines.Continuation cont = this.continuation;
      kotlin.coroutines.CoroutineContext context = cont.getContext();
      Throwable failure = q4.e_2.a(result);
      Object state;
      if (failure == null) {
         state = result;
      } else {
         state = new g5.s_2(failure, false);
      }

      g5.x_2 dispatcher = this.dispatcher;
      // When J() is true the resume goes to the dispatcher with g = 0; otherwise it runs on this
      // thread's event loop.
      if (dispatcher.J()) {
         this.resumeValue = state;
         this.g = 0;
         dispatcher.I(context, this);
      } else {
         s0_2 ev = a2_2.a();
         // 4294967296 is 1L << 32, so only the high half of ev.g is compared.
         if (ev.g >= 4294967296L) {
            // o laço de eventos já está rodando: enfileira
            this.resumeValue = state;
            this.g = 0;
            r4.g_2 queue = ev.i;
            if (queue == null) {
               queue = new r4.g_2();
               ev.i = queue;
            }
            queue.d(this);
         } else {
            // M(true) is always paired with K() below, even when the error handler throws.
            ev.M(true);
            try {
               kotlin.coroutines.CoroutineContext resumeContext = cont.getContext();
               // The thread context is restored in finally, even if the resume throws.
               Object oldValue = ThreadContextKt.updateThreadContext(resumeContext, this.countOrElement);
               try {
                  cont.resumeWith(result);
               } finally {
                  ThreadContextKt.restoreThreadContext(resumeContext, oldValue);
               }
               // Spins on ev.N() until it returns false before K().
               while (ev.N()) {
               }
            } catch (Throwable e) {
               try {
                  // Failures from the resume or the loop go to g(e, null).
                  this.g(e, null);
               } catch (Throwable fatal) {
                  ev.K();
                  throw fatal;
               }
            }
            ev.K();
         }
      }
   }

   @Override
   public final String toString() {
      return "DispatchedContinuation[" + this.dispatcher + ", " + d0_2.B0(this.continuation) + "]";
   }

   public static final AtomicReferenceFieldUpdater REUSABLE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation$volatile");
}
