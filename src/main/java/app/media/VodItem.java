/*
 * Immutable video-on-demand record whose derived search and sort values are computed lazily by
 * MediaInfoSupplier, each selected by a kind number. Callers read them through accessors and use
 * matches to test a query against the compact name, compact aliases and words of the other names.
 * equals, hashCode and toString use only the constructor fields, and copy$default rebuilds a
 * record, taking each field from the original or from an argument according to a bit mask. The
 * static regexes and helpers normalize text into the lowercase, accent-free form these keys rely
 * on.
 */
package app.media;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VodItem {
   public final int id;
   public final String name;
   public final String cover;
   public final String catId;
   public final String genre;
   public final String rating;
   public final String releaseDate;
   public final String ext;
   public final String tmdbId;
   public final long added;
   public final String language;
   public final List otherNames;
   public final List versions;
   public final String savedKey;
   public final int savedYear;
   public final kotlin.Lazy year;
   public final kotlin.Lazy compactName;
   public final kotlin.Lazy compactAliases;
   public final kotlin.Lazy score;
   public final kotlin.Lazy normalizedTitle;
   public final kotlin.Lazy titleWords;
   public final kotlin.Lazy searchKey;
   public final kotlin.Lazy compactOtherNames;
   public final kotlin.Lazy wordsOfOtherNames;
   public final kotlin.Lazy sortKey;
   /**
    * Captures a four-digit year in parentheses, such as "(1999)".
    */
   public static final kotlin.text.Regex YEAR_IN_PARENS = new kotlin.text.Regex("\\((\\d{4})\\)");
   /**
    * Captures a four-digit year at the end that follows whitespace and a hyphen or en dash, such
    * as " - 1999".
    */
   public static final kotlin.text.Regex TRAILING_YEAR = new kotlin.text.Regex("\\s[-–]\\s*(\\d{4})\\s*$");
   public static final kotlin.text.Regex NON_ALNUM = new kotlin.text.Regex("[^a-z0-9]");
   public static final kotlin.text.Regex NON_ALNUM_RUN = new kotlin.text.Regex("[^a-z0-9]+");
   /**
    * Combining diacritical marks; once NFD splits "ç" into "c" plus a mark, removing the mark
    * leaves "c".
    */
   public static final kotlin.text.Regex DIACRITICS = new kotlin.text.Regex("[\\u0300-\\u036f]");

   // Strips diacritics and lowercases the text.
   public static final String normalize(VodItem item, String text) {
      String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
      Intrinsics.checkNotNullExpressionValue(decomposed, "normalize(...)");
      String stripped = DIACRITICS.replace(decomposed, "");
      Locale locale = Locale.ROOT;
      // Example: "Ação" decomposes, loses its marks and lowercases to "acao".
      return stripped.toLowerCase(locale);
   }

   // The words of a key, split on runs of whitespace; empty pieces are dropped.
   public static final List<String> splitWords(String key) {
      ArrayList<String> words = new ArrayList<>();
      // Example: "  a  b" splits into "", "a", "b", and dropping the empty first piece leaves [a,
      // b].
      for (String word : key.split("\\s+")) {
         if (word.length() > 0) {
            words.add(word);
         }
      }
      return words;
   }

   public VodItem(int id, String name, String cover, String catId, String genre, String rating, String releaseDate, String ext, String tmdbId, long added, String language, List otherNames, List versions, String savedKey, int savedYear) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(cover, "cover");
      Intrinsics.checkNotNullParameter(releaseDate, "releaseDate");
      Intrinsics.checkNotNullParameter(language, "idioma");
      Intrinsics.checkNotNullParameter(otherNames, "outrosNomes");
      Intrinsics.checkNotNullParameter(versions, "versoes");
      this.id = id;
      this.name = name;
      this.cover = cover;
      this.catId = catId;
      this.genre = genre;
      this.rating = rating;
      this.releaseDate = releaseDate;
      this.ext = ext;
      this.tmdbId = tmdbId;
      this.added = added;
      this.language = language;
      this.otherNames = otherNames;
      this.versions = versions;
      this.savedKey = savedKey;
      this.savedYear = savedYear;
      // Each lazy value gets this record and a kind number; PUBLICATION mode lets threads race to
      // compute a value, but all of them see the first result stored.
      this.year = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 0));
      this.compactName = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 7));
      this.compactAliases = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 5));
      this.score = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 8));
      this.normalizedTitle = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 4));
      this.titleWords = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 2));
      this.searchKey = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 1));
      this.compactOtherNames = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 3));
      this.wordsOfOtherNames = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 9));
      this.sortKey = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new MediaInfoSupplier(this, 6));
   }

   /**
    * Each set bit in defaults replaces one argument: 1024 gives an empty language, 2048 and 4096
    * give empty other-name and version lists, 8192 forces savedKey to null and 16384 forces
    * savedYear to -1.
    */
   public VodItem(int id, String name, String cover, String catId, String genre, String rating, String releaseDate, String ext, String tmdbId, long added, String savedKey, int savedYear, int defaults) {
      this(id, name, cover, catId, genre, rating, releaseDate, ext, tmdbId, added,
            (defaults & 1024) != 0 ? "" : null,
            (defaults & 2048) != 0 ? kotlin.collections.EmptyList.INSTANCE : null,
            (defaults & 4096) != 0 ? kotlin.collections.EmptyList.INSTANCE : null,
            (defaults & 8192) != 0 ? null : savedKey,
            (defaults & 16384) != 0 ? -1 : savedYear);
   }

   /**
    * The first call computes the year lazily and later calls reuse it.
    */
   public final int getYear() {
      return ((Number)this.year.getValue()).intValue();
   }

   public final String getNormalizedTitle() {
      return (String)this.normalizedTitle.getValue();
   }

   public final double getScore() {
      return ((Number)this.score.getValue()).doubleValue();
   }

   // The names other files call the derived values by: year() is the year (kind 0), titleKey() the
   // title key (kind 4), primaryKey()/secondaryKey() the two halves of the "key|year" lookup key
   // (kind 3), searchKey() and sortKey() the lazy values of those names.
   public final int year() {
      return getYear();
   }

   public final String titleKey() {
      return getNormalizedTitle();
   }

   /**
    * Returns the same value as titleKey(), the lazy normalizedTitle; secondaryKey() likewise
    * returns getYear().
    */
   public final String primaryKey() {
      return getNormalizedTitle();
   }

   public final int secondaryKey() {
      return getYear();
   }

   public final String searchKey() {
      return (String)this.searchKey.getValue();
   }

   public final String sortKey() {
      return (String)this.sortKey.getValue();
   }

   /**
    * True when a non-empty compact passes StringsKt.contains against compactName or any compact alias.
    * Otherwise, with two or more words, each word must pass StringsKt.startsWith against some word of the
    * other names. A single unmatched word returns false.
    */
   public final boolean matches(String compact, List words) {
      Intrinsics.checkNotNullParameter(compact, "compacto");
      Intrinsics.checkNotNullParameter(words, "palavras");
      if (compact.length() > 0) {
         // This is a substring test, so "matrix" matches a compact name such as
         // "thematrixreloaded".
         if (StringsKt.contains((String)this.compactName.getValue(), compact, false)) {
            return true;
         }

         List aliases = (List)this.compactAliases.getValue();
         // A List is always a Collection, so this only skips the loop when the alias list is
         // empty.
         if (!(aliases instanceof Collection) || !aliases.isEmpty()) {
            Iterator iterator = aliases.iterator();

            while(iterator.hasNext()) {
               if (StringsKt.contains((String)iterator.next(), compact, false)) {
                  return true;
               }
            }
         }
      }

      // A query of one word can only match through the substring tests above.
      if (words.size() > 1) {
         if (words.isEmpty()) {
            return true;
         }

         // Every search word must be matched by at least one word of the other names.
         outer:
         for (String word : (List<String>)words) {
            // The lazy list is computed once and then reused for each search word.
            List otherWords = (List)this.wordsOfOtherNames.getValue();
            if (otherWords instanceof Collection && otherWords.isEmpty()) {
               return false;
            }

            Iterator iterator = otherWords.iterator();

            while(iterator.hasNext()) {
               // A prefix of another name's word is enough: with other words [the, matrix,
               // reloaded], the query words [the, mat] both match and the method returns true.
               if (StringsKt.startsWith((String)iterator.next(), word, false)) {
                  continue outer;
               }
            }

            return false;
         }

         return true;
      }

      return false;
   }

   /**
    * Compares all fifteen constructor fields; the lazy derived values are left out because they
    * follow from those fields.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VodItem)) {
         return false;
      } else {
         VodItem item = (VodItem)other;
         if (this.id != item.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, item.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cover, item.cover)) {
            return false;
         } else if (!Intrinsics.areEqual(this.catId, item.catId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.genre, item.genre)) {
            return false;
         } else if (!Intrinsics.areEqual(this.rating, item.rating)) {
            return false;
         } else if (!Intrinsics.areEqual(this.releaseDate, item.releaseDate)) {
            return false;
         } else if (!Intrinsics.areEqual(this.ext, item.ext)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tmdbId, item.tmdbId)) {
            return false;
         } else if (this.added != item.added) {
            return false;
         } else if (!Intrinsics.areEqual(this.language, item.language)) {
            return false;
         } else if (!Intrinsics.areEqual(this.otherNames, item.otherNames)) {
            return false;
         } else if (!Intrinsics.areEqual(this.versions, item.versions)) {
            return false;
         } else if (!Intrinsics.areEqual(this.savedKey, item.savedKey)) {
            return false;
         } else {
            return this.savedYear == item.savedYear;
         }
      }
   }

   public final int hashCode() {
      int hash = this.id * 31;
      hash = (hash + this.name.hashCode()) * 31;
      hash = (hash + this.cover.hashCode()) * 31;
      hash = (hash + this.catId.hashCode()) * 31;
      hash = (hash + this.genre.hashCode()) * 31;
      hash = (hash + this.rating.hashCode()) * 31;
      hash = (hash + this.releaseDate.hashCode()) * 31;
      hash = (hash + this.ext.hashCode()) * 31;
      String tmdbId = this.tmdbId;
      // A null tmdbId or savedKey adds 0, in line with equals, which treats two nulls as equal.
      hash = (hash + (tmdbId == null ? 0 : tmdbId.hashCode())) * 31;
      long added = this.added;
      hash = (((hash + (int)(added ^ added >>> 32)) * 31) + this.language.hashCode()) * 31;
      hash = (this.otherNames.hashCode() + hash) * 31;
      hash = (this.versions.hashCode() + hash) * 31;
      String savedKey = this.savedKey;
      return (hash + (savedKey != null ? savedKey.hashCode() : 0)) * 31 + this.savedYear;
   }

   /**
    * Only constructor fields are printed, so calling toString never forces a lazy value to be
    * computed.
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder("VodItem(id=");
      builder.append(this.id);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", cover=");
      builder.append(this.cover);
      builder.append(", catId=");
      builder.append(this.catId);
      builder.append(", genre=");
      builder.append(this.genre);
      builder.append(", rating=");
      builder.append(this.rating);
      builder.append(", releaseDate=");
      builder.append(this.releaseDate);
      builder.append(", ext=");
      builder.append(this.ext);
      builder.append(", tmdbId=");
      builder.append(this.tmdbId);
      builder.append(", added=");
      builder.append(this.added);
      builder.append(", idioma=");
      builder.append(this.language);
      builder.append(", outrosNomes=");
      builder.append(this.otherNames);
      builder.append(", versoes=");
      builder.append(this.versions);
      builder.append(", chaveSalva=");
      builder.append(this.savedKey);
      builder.append(", anoSalvo=");
      builder.append(this.savedYear);
      builder.append(")");
      return builder.toString();
   }

   /**
    * A set bit keeps the original's field and a clear bit takes the argument. Fields with no
    * parameter (id, catId, releaseDate, ext, added, savedKey, savedYear) become 0 or null when
    * their bit is clear. Example: mask 32765 (every bit from 1 to 16384 except 2) gives a copy of
    * the original with only its name changed.
    */
   public static VodItem copy$default(VodItem item, String name, String cover, String genre, String rating, String tmdbId, String language, ArrayList otherNames, ArrayList versions, int mask) {
      int newId = (mask & 1) != 0 ? item.id : 0;

      String newName;
      if ((mask & 2) != 0) {
         newName = item.name;
      } else {
         newName = name;
      }

      String newCover;
      if ((mask & 4) != 0) {
         newCover = item.cover;
      } else {
         newCover = cover;
      }

      String newCatId;
      if ((mask & 8) != 0) {
         newCatId = item.catId;
      } else {
         newCatId = null;
      }

      String newGenre;
      if ((mask & 16) != 0) {
         newGenre = item.genre;
      } else {
         newGenre = genre;
      }

      String newRating;
      if ((mask & 32) != 0) {
         newRating = item.rating;
      } else {
         newRating = rating;
      }

      String newReleaseDate;
      if ((mask & 64) != 0) {
         newReleaseDate = item.releaseDate;
      } else {
         newReleaseDate = null;
      }

      String newExt;
      if ((mask & 128) != 0) {
         newExt = item.ext;
      } else {
         newExt = null;
      }

      String newTmdbId = (mask & 256) != 0 ? item.tmdbId : tmdbId;
      long newAdded = (mask & 512) != 0 ? item.added : 0L;

      String newLanguage;
      if ((mask & 1024) != 0) {
         newLanguage = item.language;
      } else {
         newLanguage = language;
      }

      List newOtherNames;
      if ((mask & 2048) != 0) {
         newOtherNames = item.otherNames;
      } else {
         newOtherNames = otherNames;
      }

      List newVersions;
      if ((mask & 4096) != 0) {
         newVersions = item.versions;
      } else {
         newVersions = versions;
      }

      String newSavedKey = (mask & 8192) != 0 ? item.savedKey : null;
      int newSavedYear = (mask & 16384) != 0 ? item.savedYear : 0;
      // These checks run on the chosen values, so a kept field must also pass them.
      Intrinsics.checkNotNullParameter(newName, "name");
      Intrinsics.checkNotNullParameter(newCover, "cover");
      Intrinsics.checkNotNullParameter(newReleaseDate, "releaseDate");
      Intrinsics.checkNotNullParameter(newLanguage, "idioma");
      Intrinsics.checkNotNullParameter(newOtherNames, "outrosNomes");
      Intrinsics.checkNotNullParameter(newVersions, "versoes");
      return new VodItem(newId, newName, newCover, newCatId, newGenre, newRating, newReleaseDate, newExt, newTmdbId, newAdded, newLanguage, newOtherNames, newVersions, newSavedKey, newSavedYear);
   }
}
