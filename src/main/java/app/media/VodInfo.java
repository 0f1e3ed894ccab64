/*
 * Metadata record for one title, holding a name, cover, synopsis, cast, director, genre, release
 * date, rating, extension, stream id, duration and quality. Only the name is null-checked. equals
 * compares all twelve fields, hashCode folds them in constructor order, and toString prints them
 * under its own labels.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class VodInfo {
    public final String cover;

    public final String synopsis;

    public final String cast;

    public final String director;

    public final String genre;

    public final String releaseDate;

    public final String rating;

    public final String extension;

    public final String name;

    /**
     * The only field hashCode treats as nullable; a null quality adds 0.
     */
    public final String quality;

    /**
     * The two int fields are compared with != in equals and added directly in hashCode.
     */
    public final int streamId;

    public final int durationSeconds;

    /**
     * The parameter order differs from the field order: name first, then cover through extension,
     * then streamId, durationSeconds and quality; positional callers must follow it.
     */
    public VodInfo(String nome, String cover, String synopsis, String cast, String director, String genre, String releaseDate, String rating, String extension, int streamId, int durationSeconds, String quality) {
        // A null name throws under the label "nome"; every other reference is stored as given,
        // null included.
        Intrinsics.checkNotNullParameter(nome, "nome");
        this.name = nome;
        this.cover = cover;
        this.synopsis = synopsis;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.rating = rating;
        this.extension = extension;
        this.streamId = streamId;
        this.durationSeconds = durationSeconds;
        this.quality = quality;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodInfo)) {
            return false;
        }
        VodInfo vodInfo = (VodInfo) obj;
        // Fields are compared in constructor order and the check stops at the first difference;
        // areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.name, vodInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, vodInfo.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.synopsis, vodInfo.synopsis)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cast, vodInfo.cast)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.director, vodInfo.director)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, vodInfo.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.releaseDate, vodInfo.releaseDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, vodInfo.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, vodInfo.extension)) {
            return false;
        }
        if (this.streamId != vodInfo.streamId) {
            return false;
        }
        if (this.durationSeconds != vodInfo.durationSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quality, vodInfo.quality)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The fold starts from name and multiplies by 31 before adding each of cover, synopsis,
        // cast, director, genre, release date, rating and extension.
        int hash = ((((((((((((((((this.name.hashCode() * 31) + this.cover.hashCode()) * 31) + this.synopsis.hashCode()) * 31) + this.cast.hashCode()) * 31) + this.director.hashCode()) * 31) + this.genre.hashCode()) * 31) + this.releaseDate.hashCode()) * 31) + this.rating.hashCode()) * 31) + this.extension.hashCode()) * 31;
        String quality = this.quality;
        // streamId, durationSeconds and quality are folded in the same way; with a prior value h,
        // streamId 7 and duration 0, the value before quality is added is (h + 7) * 31 * 31.
        return ((((hash + this.streamId) * 31) + this.durationSeconds) * 31) + (quality == null ? 0 : quality.hashCode());
    }

    public final String toString() {
        // The labels are nome, capa, sinopse, elenco, direcao, genero, lancamento, nota, ext,
        // streamId, duracaoSegundos and qualidade, not all of which match the field names.
        StringBuilder sb = new StringBuilder("VodInfo(nome=");
        sb.append(this.name);
        sb.append(", capa=");
        sb.append(this.cover);
        sb.append(", sinopse=");
        sb.append(this.synopsis);
        sb.append(", elenco=");
        sb.append(this.cast);
        sb.append(", direcao=");
        sb.append(this.director);
        sb.append(", genero=");
        sb.append(this.genre);
        sb.append(", lancamento=");
        sb.append(this.releaseDate);
        sb.append(", nota=");
        sb.append(this.rating);
        sb.append(", ext=");
        sb.append(this.extension);
        sb.append(", streamId=");
        sb.append(this.streamId);
        sb.append(", duracaoSegundos=");
        sb.append(this.durationSeconds);
        sb.append(", qualidade=");
        return sb.append(this.quality).append(")").toString();
    }
}
