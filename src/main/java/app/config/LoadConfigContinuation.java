package app.config;

import app.media.Credentials;

public final class LoadConfigContinuation extends w4.i_2 implements a5.p_2 {
   public Object scope;
   public final Credentials config;

   public LoadConfigContinuation(Credentials config, u4.e_2 completion) {
      super(completion);
      this.config = config;
   }

   @Override
   public final Object d(Object scope, Object completion) {
      return ((LoadConfigContinuation)this.e((g5.a0_2)scope, (u4.e_2)completion)).g(q4.j_2.a);
   }

   @Override
   public final u4.e_2 e(Object scope, u4.e_2 completion) {
      // Each start gets a fresh instance carrying the same config, with scope set only on the
      // copy; this instance is never changed.
      LoadConfigContinuation continuation = new LoadConfigContinuation(this.config, completion);
      continuation.scope = scope;
      return continuation;
   }

   @Override
   public final Object g(Object result) {
      z4.a.P1(result);
      g5.a0_2 $this$async = (g5.a0_2)this.scope;
      Credentials config = this.config;

      Object value;
      // Any Throwable from loading is caught here, so nothing is thrown out of g.
      try {
         value = g5.d0_2.a(config);
      } catch (Throwable e) {
         value = z4.a.h0(e);
      }

      // A q4.d_2 result becomes null, so callers get either the value or null.
      return value instanceof q4.d_2 ? null : value;
   }
}
