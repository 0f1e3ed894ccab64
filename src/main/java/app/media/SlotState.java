/*
 * Value holder for an array of slots and a limit; maxConnections is set to null by the only
 * constructor. equals compares the slot array through areEqual, while hashCode and toString use
 * the array contents, and toString prints Portuguese labels.
 */
package app.media;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class SlotState {
    public final Integer maxConnections;
    public final int limit;
    public final Slot[] slots;

    public SlotState(Slot[] slots, int limit) {
        this.slots = slots;
        this.limit = limit;
        this.maxConnections = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SlotState)) {
            return false;
        }
        SlotState slotState = (SlotState) obj;
        return Intrinsics.areEqual(this.slots, slotState.slots) && this.limit == slotState.limit && Intrinsics.areEqual(this.maxConnections, slotState.maxConnections);
    }

    @Override
    public final int hashCode() {
        // Folds slot contents, limit and the nullable maxConnections with multiplier 31; a null
        // maxConnections adds 0.
        int iHashCode = ((Arrays.hashCode(this.slots) * 31) + this.limit) * 31;
        Integer num = this.maxConnections;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "Estado(slots=" + Arrays.toString(this.slots) + ", limite=" + this.limit + ", maxConexoes=" + this.maxConnections + ")";
    }
}
