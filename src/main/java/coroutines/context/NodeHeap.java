/*
 * An array-backed binary min-heap of DelayedTask entries, ordered by compareTo. Each entry records
 * its heap and its array index, and add, swap and removeAt keep these current, which lets remove
 * take out any entry without searching. The size lives in a volatile field that is read and
 * written through SIZE_UPDATER. peek and remove synchronize on the heap.
 */
package coroutines.context;

import kotlinx.coroutines.EventLoopImplBase.DelayedTask;
import kotlinx.coroutines.EventLoopImplBase.DelayedTaskQueue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.jvm.internal.Intrinsics;

/** Heap binário mínimo de nós; cada nó guarda o próprio índice no heap. */
public class NodeHeap {
  public DelayedTask[] nodes;

  private volatile int _size$volatile;

  public final void add(DelayedTask node) {
    // The cast requires this heap to be a DelayedTaskQueue.
    node.setHeap((DelayedTaskQueue) this);
    DelayedTask[] nds = this.nodes;
    AtomicIntegerFieldUpdater SIZE_UPDATER = NodeHeap.SIZE_UPDATER;
    if (nds == null) {
      // Capacity starts at 4 and doubles when the array is full, so the fifth add grows it to 8.
      nds = new DelayedTask[4];
      this.nodes = nds;
    } else if (SIZE_UPDATER.get(this) >= nds.length) {
      Object[] copyOf = Arrays.copyOf(nds, SIZE_UPDATER.get(this) * 2);
      Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
      nds = (DelayedTask[]) copyOf;
      this.nodes = nds;
    }
    int currentSize = SIZE_UPDATER.get(this);
    SIZE_UPDATER.set(this, currentSize + 1);
    // The new entry goes into the first free slot, and siftUp then restores the heap order.
    nds[currentSize] = node;
    node.setIndex(currentSize);
    siftUp(currentSize);
  }

  public final DelayedTask peek() {
    synchronized (this) {
      DelayedTask[] nds = this.nodes;
      // Returns null if the array was never created. Emptied slots are set to null, so an empty
      // heap also gives null.
      return nds != null ? nds[0] : null;
    }
  }

  public final void remove(DelayedTask node) {
    synchronized (this) {
      if (node.getHeap() != null) {
        removeAt(node.getIndex());
      }
    }
  }

  public final DelayedTask removeAt(int idx) {
    DelayedTask[] nds = this.nodes;
    Intrinsics.checkNotNull(nds);
    AtomicIntegerFieldUpdater SIZE_UPDATER = NodeHeap.SIZE_UPDATER;
    // The size drops first, so its new value indexes the last entry, which is then moved into the
    // hole at idx.
    SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
    if (idx < SIZE_UPDATER.get(this)) {
      swap(idx, SIZE_UPDATER.get(this));
      reorder: {
        // If the moved entry is smaller than its parent, it sifts up; otherwise it sifts down.
        int p = (idx - 1) / 2;
        if (idx > 0) {
          DelayedTask node = nds[idx];
          Intrinsics.checkNotNull(node);
          DelayedTask node2 = nds[p];
          Intrinsics.checkNotNull(node2);
          if (node.compareTo(node2) < 0) {
            swap(idx, p);
            siftUp(p);
            break reorder;
          }
        }
        // desce trocando com o menor filho
        while (true) {
          // r is the left child, 2*idx+1, and after the += 2, l is the right child, 2*idx+2; for
          // idx 1 these are 3 and 4. When there is only a left child, or the children tie, the
          // left child is used.
          int l = idx * 2;
          int r = l + 1;
          if (r >= SIZE_UPDATER.get(this)) {
            break;
          }
          DelayedTask[] arr = this.nodes;
          Intrinsics.checkNotNull(arr);
          l += 2;
          if (l < SIZE_UPDATER.get(this)) {
            DelayedTask node3 = arr[l];
            Intrinsics.checkNotNull(node3);
            DelayedTask node4 = arr[r];
            Intrinsics.checkNotNull(node4);
            if (node3.compareTo(node4) >= 0) {
              l = r;
            }
          } else {
            l = r;
          }
          DelayedTask node5 = arr[idx];
          Intrinsics.checkNotNull(node5);
          DelayedTask node6 = arr[l];
          Intrinsics.checkNotNull(node6);
          if (node5.compareTo(node6) <= 0) {
            break;
          }
          swap(idx, l);
          idx = l;
        }
      }
    }
    // The removed entry now sits in the old last slot. It is detached with a null heap and index
    // -1, and the slot is cleared.
    DelayedTask res = nds[SIZE_UPDATER.get(this)];
    Intrinsics.checkNotNull(res);
    res.setHeap(null);
    res.setIndex(-1);
    nds[SIZE_UPDATER.get(this)] = null;
    return res;
  }

  public final void siftUp(int index) {
    while (index > 0) {
      DelayedTask[] arr = this.nodes;
      Intrinsics.checkNotNull(arr);
      // The parent of index 5 is 2, and the parent of index 2 is 0.
      int parent = (index - 1) / 2;
      Comparable node = arr[parent];
      Intrinsics.checkNotNull(node);
      DelayedTask node2 = arr[index];
      Intrinsics.checkNotNull(node2);
      if (node.compareTo(node2) <= 0) {
        return;
      }
      swap(index, parent);
      index = parent;
    }
  }

  public final void swap(int i, int j) {
    DelayedTask[] nds = this.nodes;
    Intrinsics.checkNotNull(nds);
    DelayedTask node = nds[j];
    Intrinsics.checkNotNull(node);
    DelayedTask node2 = nds[i];
    Intrinsics.checkNotNull(node2);
    nds[i] = node;
    nds[j] = node2;
    node.setIndex(i);
    node2.setIndex(j);
  }

  public static final AtomicIntegerFieldUpdater SIZE_UPDATER =
      AtomicIntegerFieldUpdater.newUpdater(NodeHeap.class, "_size$volatile");
}
