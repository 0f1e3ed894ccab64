/*
 * Holds parallel arrays for count thread context elements and their saved values; both arrays
 * start out empty.
 */
package coroutines.context;

public final class ThreadState {
   public final kotlinx.coroutines.ThreadContextElement[] elements;
   public final Object[] values;

   public ThreadState(kotlin.coroutines.CoroutineContext ctx, int count) {
      this.values = new Object[count];
      this.elements = new kotlinx.coroutines.ThreadContextElement[count];
   }
}
