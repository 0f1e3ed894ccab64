/*
 * Describes a series with text fields for synopsis, cast, director, genre, release date, rating
 * and cover, plus a map from Integer keys to episode lists. equals and hashCode cover all eight
 * fields, and toString prints them under its own labels.
 */
package app.media;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesInfo {

    public final String synopsis;
    public final String cast;
    public final String director;
    public final String genre;
    public final String releaseDate;
    public final String rating;
    public final String cover;
    /**
     * A LinkedHashMap keeps the order in which keys were inserted, and that is the order iteration
     * and toString show.
     */
    public final LinkedHashMap<Integer, java.util.List<Episode>> seasons;

    public SeriesInfo(String synopsis, String cast, String director, String genre, String releaseDate, String rating, String cover, LinkedHashMap seasons) {
        this.synopsis = synopsis;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.rating = rating;
        this.cover = cover;
        // The map is stored as passed, so later changes to it show through this object and affect
        // equals and hashCode.
        this.seasons = seasons;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesInfo)) {
            return false;
        }
        SeriesInfo seriesInfo = (SeriesInfo) obj;
        // Fields are compared with Intrinsics.areEqual, which treats two nulls as equal; seasons
        // are equal when both maps have the same keys mapped to equal lists.
        if (!Intrinsics.areEqual(this.synopsis, seriesInfo.synopsis)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cast, seriesInfo.cast)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.director, seriesInfo.director)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, seriesInfo.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.releaseDate, seriesInfo.releaseDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, seriesInfo.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, seriesInfo.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasons, seriesInfo.seasons)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fold order is synopsis, cast, director, genre, release date, rating, cover, each
        // step multiplied by 31, with the seasons hash added last without a multiplier.
        return this.seasons.hashCode() + (((((((((((((this.synopsis.hashCode() * 31) + this.cast.hashCode()) * 31) + this.director.hashCode()) * 31) + this.genre.hashCode()) * 31) + this.releaseDate.hashCode()) * 31) + this.rating.hashCode()) * 31) + this.cover.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        // The labels are sinopse, elenco, direcao, genero, lancamento, nota, capa and temporadas
        // instead of the field names, so logs and any string matching see those words.
        StringBuilder sb = new StringBuilder("SeriesInfo(sinopse=");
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
        sb.append(", capa=");
        sb.append(this.cover);
        sb.append(", temporadas=");
        sb.append(this.seasons);
        sb.append(")");
        return sb.toString();
    }
}
