/*
 * Immutable value for one episode: id, titulo, temporada, numero, sinopse, duracaoSegundos, capa
 * and ext. It has field-by-field equality, matching hashing and a printable form.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Episode {
    public final int id;
    public final String titulo;
    public final int temporada;
    public final int numero;
    public final String sinopse;
    public final int duracaoSegundos;
    public final String capa;
    public final String ext;

    public Episode(int id, String titulo, int temporada, int numero, String sinopse, int duracaoSegundos, String capa, String ext) {
        this.id = id;
        this.titulo = titulo;
        this.temporada = temporada;
        this.numero = numero;
        this.sinopse = sinopse;
        this.duracaoSegundos = duracaoSegundos;
        this.capa = capa;
        this.ext = ext;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Episode)) {
            return false;
        }
        Episode episode = (Episode) other;
        // Checks every field in declaration order. The strings go through Intrinsics.areEqual,
        // which treats two nulls as equal and otherwise uses equals.
        if (id != episode.id) {
            return false;
        }
        if (!Intrinsics.areEqual(titulo, episode.titulo)) {
            return false;
        }
        if (temporada != episode.temporada) {
            return false;
        }
        if (numero != episode.numero) {
            return false;
        }
        if (!Intrinsics.areEqual(sinopse, episode.sinopse)) {
            return false;
        }
        if (duracaoSegundos != episode.duracaoSegundos) {
            return false;
        }
        if (!Intrinsics.areEqual(capa, episode.capa)) {
            return false;
        }
        if (!Intrinsics.areEqual(ext, episode.ext)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals checks them, so equal
        // episodes hash alike. It calls hashCode on titulo, sinopse, capa and ext directly, so
        // those fields must be non-null before hashing. For example, id 1 starts the fold at 31.
        int result = id * 31;
        int withNumbers = ((((result + titulo.hashCode()) * 31) + temporada) * 31 + numero) * 31;
        int withDuration = (((withNumbers + sinopse.hashCode()) * 31) + duracaoSegundos) * 31;
        int withCover = (withDuration + capa.hashCode()) * 31;
        return ext.hashCode() + withCover;
    }

    @Override
    public final String toString() {
        // The printed prefix is Episodio, not the class name.
        return "Episodio(id=" + id + ", titulo=" + titulo + ", temporada=" + temporada + ", numero=" + numero + ", sinopse=" + sinopse
                + ", duracaoSegundos=" + duracaoSegundos + ", capa=" + capa + ", ext=" + ext + ")";
    }
}
