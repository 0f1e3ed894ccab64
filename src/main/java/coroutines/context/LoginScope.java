/*
 * A CoroutineScope that returns the context given to its constructor; toString shows that context.
 */
package coroutines.context;

public final class LoginScope implements kotlinx.coroutines.CoroutineScope {
   public final kotlin.coroutines.CoroutineContext context;

   public LoginScope(kotlin.coroutines.CoroutineContext ctx) {
      super();
      this.context = ctx;
   }

   @Override
   public final kotlin.coroutines.CoroutineContext getCoroutineContext() {
      return this.context;
   }

   @Override
   public final String toString() {
      return "CoroutineScope(coroutineContext=" + this.context + ")";
   }
}
