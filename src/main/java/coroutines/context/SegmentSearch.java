package coroutines.context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class SegmentSearch {
   /**
    * Avança a partir de {@code start} até um segmento não removido com id maior ou igual a {@code id},
    * criando os segmentos que faltam; devolve {@link #CLOSED} se a lista estiver fechada.
    */
   public static final Object findSegment(kotlinx.coroutines.internal.Segment start, long id, kotlin.jvm.functions.Function2 createSegment) {
      Segment current = start;

      // Removed segments are skipped even when their id is large enough.
      while (current.id < id || current.isRemoved()) {
         Object next = LinkedNode.NEXT_UPDATER.get(current);
         kotlinx.coroutines.internal.Symbol closed = SegmentSearch.CLOSED;
         if (next == closed) {
            return closed;
         }

         Segment nextSegment = (Segment) (LinkedNode) next;
         linked: {
            if (nextSegment == null) {
               // The new segment takes the next id after current and points back to current.
               nextSegment = (Segment) createSegment.invoke(current.id + 1L, current);
               AtomicReferenceFieldUpdater nextUpdater;
               do {
                  nextUpdater = LinkedNode.NEXT_UPDATER;
                  if (nextUpdater.compareAndSet(current, null, nextSegment)) {
                     // Current may have been removed while it had no successor; remove only
                     // unlinks nodes that have a next, so it is retried now.
                     if (current.isRemoved()) {
                        current.remove();
                     }
                     break linked;
                  }
               } while (nextUpdater.get(current) == null);
               // Another thread linked first; the new segment is dropped and current's next is
               // read again, which may now be CLOSED.
               continue;
            }
         }

         current = nextSegment;
      }

      return current;
   }
   public static final kotlinx.coroutines.internal.Symbol CLOSED = new kotlinx.coroutines.internal.Symbol("CLOSED");
}
