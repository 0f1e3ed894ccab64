package coroutines.context;

public final class ThreadState {
   public final g5.z1_2[] elements;
   public final Object[] values;

   public ThreadState(kotlin.coroutines.CoroutineContext ctx, int count) {
      // Parallel arrays of length count.
      this.values = new Object[count];
      this.elements = new g5.z1_2[count];
   }
}
