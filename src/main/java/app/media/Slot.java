/*
 * Value type for one scheduled playback, with four text fields, a start hour, a duration in
 * minutes, the legado flag and an optional ultimaEm text. Equality, hashing and the text form
 * cover all eight fields. FirestoreUtil.savePlaybacks writes id, nome, streamId, canal, horaInicio
 * and duracaoMin; legado and ultimaEm are not written there.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Slot {

    public final String id;

    public final String nome;
    public final String streamId;
    public final String canal;

    public final int horaInicio;

    public final int duracaoMin;

    public final boolean legado;

    public final String ultimaEm;

    /**
     * id, nome, streamId and canal must be non-null, or the checks throw a NullPointerException at
     * once; ultimaEm may be null.
     */
    public Slot(String id, String nome, String streamId, String canal, int horaInicio, int duracaoMin, boolean legado, String ultimaEm) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(nome, "nome");
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(canal, "canal");
        this.id = id;
        this.nome = nome;
        this.streamId = streamId;
        this.canal = canal;
        this.horaInicio = horaInicio;
        this.duracaoMin = duracaoMin;
        this.legado = legado;
        this.ultimaEm = ultimaEm;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Slot)) {
            return false;
        }
        Slot slot = (Slot) obj;
        return Intrinsics.areEqual(this.id, slot.id)
                && Intrinsics.areEqual(this.nome, slot.nome)
                && Intrinsics.areEqual(this.streamId, slot.streamId)
                && Intrinsics.areEqual(this.canal, slot.canal)
                && this.horaInicio == slot.horaInicio
                && this.duracaoMin == slot.duracaoMin
                && this.legado == slot.legado
                && Intrinsics.areEqual(this.ultimaEm, slot.ultimaEm);
    }

    /**
     * Folds the fields in declaration order with multiplier 31, matching equals so equal slots
     * hash alike. legado adds 1231 when true and 1237 when false before the last multiply, and a
     * null ultimaEm adds 0.
     */
    public final int hashCode() {
        int partial = (((((this.id.hashCode() * 31 + this.nome.hashCode()) * 31 + this.streamId.hashCode()) * 31 + this.canal.hashCode()) * 31
                + this.horaInicio) * 31
                + this.duracaoMin)
                * 31;
        // same values as Boolean.hashCode
        int withFlag = (partial + (this.legado ? 1231 : 1237)) * 31;
        String last = this.ultimaEm;
        return withFlag + (last == null ? 0 : last.hashCode());
    }

    /**
     * Lists every field in declaration order, so a slot with no ultimaEm ends with
     * "ultimaEm=null)".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Slot(id=");
        sb.append(this.id);
        sb.append(", nome=");
        sb.append(this.nome);
        sb.append(", streamId=");
        sb.append(this.streamId);
        sb.append(", canal=");
        sb.append(this.canal);
        sb.append(", horaInicio=");
        sb.append(this.horaInicio);
        sb.append(", duracaoMin=");
        sb.append(this.duracaoMin);
        sb.append(", legado=");
        sb.append(this.legado);
        sb.append(", ultimaEm=");
        sb.append(this.ultimaEm);
        sb.append(')');
        return sb.toString();
    }
}
