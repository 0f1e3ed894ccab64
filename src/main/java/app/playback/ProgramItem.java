/*
 * A value holder for a named program entry with optional time and extra text, equal and hashed by
 * all three fields.
 */
package app.playback;



public final class ProgramItem {

    public final String name;

    public final String time;

    public final String extra;

    // Bit 4 of the mask means the extra value was not supplied
    public ProgramItem(String str, String str2, int i) {
        // This path always leaves time null; mask 4 also drops str2, while mask 0 keeps it as
        // extra.
        this(str, null, (i & 4) != 0 ? null : str2);
    }

    public ProgramItem(String nome, String str, String str2) {
        this.name = nome;
        this.time = str;
        this.extra = str2;
    }

    @Override
    public final boolean equals(Object object) {
        // A null time or extra counts as equal to a null in the same field.
        return this == object || ((object instanceof ProgramItem) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, ((ProgramItem) object).name) && kotlin.jvm.internal.Intrinsics.areEqual(this.time, ((ProgramItem) object).time) && kotlin.jvm.internal.Intrinsics.areEqual(this.extra, ((ProgramItem) object).extra));
    }

    @Override
    public final int hashCode() {
        // name is hashed without a null check, so it must be non-null; a null time or extra hashes
        // as 0.
        int iHashCode = this.name.hashCode() * 31;
        String str2 = this.time;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str4 = this.extra;
        return iHashCode2 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return (new StringBuilder("ItemFolha(nome=").append(this.name).append(", hora=").append(this.time).append(", extra=")).append(this.extra).append(")").toString();
    }
}
