/*
 * Steps through ints from a first value to an inclusive end by a fixed signed step. hasMore says
 * whether a value remains, and next holds the value to return; removal always throws.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {
    public final int step;
    public final int end;
    public int next;
    public boolean hasMore;

    @Override
    public final void remove() {
        unsupportedRemove();
        throw null;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return nextBoxed();
    }

    public final Object nextBoxed() {
        return nextInt();
    }

    public final int nextInt() {
        int n = this.next;
        // The end value is returned once and then hasMore is cleared; e.g. 1, 5, step 2 yields 1,
        // 3, 5, then throws.
        if (n == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return n;
    }

    public final void unsupportedRemove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public IntProgressionIterator(int firstKt, int lastKt, int stepKt) {
        this.step = stepKt;
        this.end = lastKt;
        // A positive step needs first <= last and a negative one first >= last; otherwise the
        // iterator starts empty with next parked at end.
        this.hasMore = this.step > 0 ? firstKt <= lastKt : firstKt >= lastKt;
        this.next = this.hasMore ? firstKt : this.end;
    }
}
