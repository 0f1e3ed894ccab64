package coroutines.context;

public final class LoginScope implements g5.a0_2 {
   public final u4.j_2 context;

   public LoginScope(u4.j_2 ctx) {
      super();
      this.context = ctx;
   }

   @Override
   public final u4.j_2 g() {
      return this.context;
   }

   @Override
   public final String toString() {
      return "CoroutineScope(coroutineContext=" + this.context + ")";
   }
}
