/*
 * Holds one version of a VOD title, made of an int id, idioma, ext and qualidade. Equality
 * compares all four fields and the text form lists them, while the hash treats a null text field
 * as 0. Only ext is checked for null when the object is built.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class VodVersion {
    public final String idioma;
    public final int id;
    public final String ext;
    public final String qualidade;

    public VodVersion(int id, String idioma, String ext, String qualidade) {
        Intrinsics.checkNotNullParameter(ext, "ext");
        this.idioma = idioma;
        this.id = id;
        this.ext = ext;
        this.qualidade = qualidade;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodVersion)) {
            return false;
        }
        VodVersion vodVersion = (VodVersion) obj;
        String otherIdioma = vodVersion.idioma;
        if (!Intrinsics.areEqual(this.idioma, otherIdioma)) {
            return false;
        }
        // id is a primitive int, so it is compared by value here rather than through areEqual.
        if (this.id != vodVersion.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ext, vodVersion.ext)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.qualidade, vodVersion.qualidade)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // idioma and qualidade may be null, as the constructor checks only ext; a null field hashes to 0.
        int hash = ((this.idioma == null ? 0 : this.idioma.hashCode()) * 31) + this.id;
        // For id 7 with idioma and qualidade both null, hash is 7 and the result is (7*31 +
        // ext.hashCode())*31.
        return (this.qualidade == null ? 0 : this.qualidade.hashCode()) + (((hash * 31) + this.ext.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "VodVersao(" and lists the fields in the same order as equals
        // compares them.
        return "VodVersao(idioma=" + this.idioma + ", id=" + this.id + ", ext=" + this.ext + ", qualidade=" + this.qualidade + ")";
    }
}
