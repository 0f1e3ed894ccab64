/*
 * Immutable clock display entry holding a label, a value string and an int color. Equality
 * compares all three fields. The hash combines them in order with the multiplier 31, so entries
 * that are equal also hash alike.
 */
package app.jogos;

import kotlin.jvm.internal.Intrinsics;

public final class ClockEntry {

    public final String label;

    public final String value;

    public final int color;

    public ClockEntry(int color, String label, String value) {
        Intrinsics.checkNotNullParameter(value, "valor");
        this.label = label;
        this.value = value;
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClockEntry)) {
            return false;
        }
        ClockEntry clockEntry = (ClockEntry) obj;
        return Intrinsics.areEqual(this.label, clockEntry.label) && Intrinsics.areEqual(this.value, clockEntry.value) && this.color == clockEntry.color;
    }

    @Override
    public final int hashCode() {
        // Example: label hash 1, value hash 2 and color 3 give (1 * 31 + 2) * 31 + 3 = 1026.
        return (((this.label.hashCode() * 31) + this.value.hashCode()) * 31) + this.color;
    }

    @Override
    public final String toString() {
        return "Relogio(rotulo=" + this.label + ", valor=" + this.value + ", cor=" + this.color + ")";
    }
}
