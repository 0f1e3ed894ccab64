/*
 * A doubly linked node whose next and prev links are read and changed through atomic field
 * updaters; SegmentSearch.CLOSED in next marks a closed list. remove unlinks this node by joining
 * its nearest live predecessor to its nearest live successor. It retries whenever a neighbour
 * turns out to be removed during the splice.
 */
package coroutines.context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;

public abstract class LinkedNode {
  public LinkedNode(LinkedNode prev) {
    this._prev$volatile = prev;
  }

  /** Desliga este nó, ligando o vizinho vivo anterior ao seguinte; o último nó nunca é desligado. */
  public final void remove() {
    AtomicReferenceFieldUpdater nextUpdater = NEXT_UPDATER;
    Object next0 = nextUpdater.get(this);
    // A node with no successor, or with CLOSED as its successor, is the tail and stays linked.
    if ((next0 == SegmentSearch.CLOSED ? null : (LinkedNode) next0) == null) {
      return;
    }

    retry:
    while (true) {
      AtomicReferenceFieldUpdater prevUpdater = PREV_UPDATER;
      LinkedNode prev;
      // Walks back past removed predecessors; prev ends up null at the head.
      for (prev = (LinkedNode) prevUpdater.get(this); prev != null && prev.isRemoved(); prev = (LinkedNode) prevUpdater.get(prev)) {
      }
      Object nextValue = nextUpdater.get(this);
      LinkedNode next;
      if (nextValue == SegmentSearch.CLOSED) {
        next = null;
      } else {
        next = (LinkedNode) nextValue;
      }
      Intrinsics.checkNotNull(next);
      LinkedNode afterNext;
      // Walks forward past removed successors but stops at the tail even if the tail is removed,
      // so next stays non-null.
      for (; next.isRemoved(); next = afterNext) {
        Object afterValue = nextUpdater.get(next);
        if (afterValue == SegmentSearch.CLOSED) {
          afterNext = null;
        } else {
          afterNext = (LinkedNode) afterValue;
        }
        if (afterNext == null) {
          break;
        }
      }

      while (true) {
        Object oldPrev = prevUpdater.get(next);
        // If the successor's prev is already null, it stays null instead of being set to prev.
        LinkedNode newPrev = (LinkedNode) oldPrev == null ? null : prev;
        do {
          if (prevUpdater.compareAndSet(next, oldPrev, newPrev)) {
            if (prev != null) {
              nextUpdater.set(prev, next);
            }
            // If the successor or the predecessor was removed meanwhile, the splice is redone from
            // the start with fresh neighbours.
            if (next.isRemoved()) {
              Object nextOfNext = nextUpdater.get(next);
              if ((nextOfNext == SegmentSearch.CLOSED ? null : (LinkedNode) nextOfNext) != null) {
                continue retry;
              }
            }
            if (prev != null && prev.isRemoved()) {
              continue retry;
            }
            return;
          }
        } while (prevUpdater.get(next) == oldPrev);
      }
    }
  }
  public abstract boolean isRemoved();
  private volatile Object _next$volatile;
  private volatile Object _prev$volatile;
  public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(
          LinkedNode.class, Object.class, "_next$volatile");
  public static final AtomicReferenceFieldUpdater PREV_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(
          LinkedNode.class, Object.class, "_prev$volatile");
}
