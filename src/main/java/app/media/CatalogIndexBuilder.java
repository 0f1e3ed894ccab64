/*
 * Turns one JSON catalog entry into index entries and records them in maps and lists it shares
 * with its caller, so calling it once per entry builds the indexes step by step. invoke reads the
 * keys id, name, country, closed and alt_names and skips every other key. An open entry whose id
 * has a slug in slugById then has its names tokenized and written into the primary, secondary,
 * country, short-key and candidate collections by country rank. Because the collections outlive
 * each call, the order of the entries decides ties: ranked maps keep the first best rank, the
 * country maps keep the last write and shortKeyIndex keeps the first.
 */
package app.media;

import android.util.JsonReader;
import android.util.JsonToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogIndexBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   /**
    * Id to slug; an entry whose id is missing here adds nothing to any index.
    */
   public final HashMap slugById;
   /**
    * Country code to rank, where lower is preferred; a country missing from the map counts as rank
    * 3.
    */
   public final Map countryRank;
   public final ArrayList tokenLists;
   public final HashMap primaryIndex;
   public final HashMap secondaryIndex;
   public final HashMap countryCodeIndex;
   public final HashMap countryNameIndex;
   public final ArrayList candidates;
   /**
    * Best rank stored so far for each primaryIndex key; secondaryRanks does the same for
    * secondaryIndex keys.
    */
   public final HashMap primaryRanks;
   public final HashMap secondaryRanks;
   public final HashMap shortKeyIndex;

   public CatalogIndexBuilder(HashMap slugById, Map countryRank, ArrayList tokenLists, HashMap primaryIndex, HashMap secondaryIndex, HashMap countryCodeIndex, HashMap countryNameIndex, ArrayList candidates, HashMap primaryRanks, HashMap secondaryRanks, HashMap shortKeyIndex) {
      super(1);
      this.slugById = slugById;
      this.countryRank = countryRank;
      this.tokenLists = tokenLists;
      this.primaryIndex = primaryIndex;
      this.secondaryIndex = secondaryIndex;
      this.countryCodeIndex = countryCodeIndex;
      this.countryNameIndex = countryNameIndex;
      this.candidates = candidates;
      this.primaryRanks = primaryRanks;
      this.secondaryRanks = secondaryRanks;
      this.shortKeyIndex = shortKeyIndex;
   }

   public final Object invoke(Object value) {
      try {
         JsonReader reader = (JsonReader)value;
         Intrinsics.checkNotNullParameter(reader, "jr");
         ArrayList altNames = new ArrayList();
         // The reader must sit at the start of an object; the matching endObject below leaves it
         // just after that object.
         reader.beginObject();
         boolean closed = false;
         String id = null;
         String country = null;
         String name = null;

         while(reader.hasNext()) {
            String key = reader.nextName();
            if (key != null) {
               switch (key) {
                  case "alt_names":
                     if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();

                        while(reader.hasNext()) {
                           String altName = LogoCache.readNullableString(reader);
                           if (altName != null) {
                              altNames.add(altName);
                           }
                        }

                        reader.endArray();
                        continue;
                     }
                     // An alt_names value that is not an array falls through to skipValue, as do
                     // unknown keys, so the reader stays in step with the object.
                     break;
                  case "closed":
                     // Any non-null value marks the entry as closed, and a closed entry is left
                     // out of every index.
                     closed = LogoCache.readNullableString(reader) != null;
                     continue;
                  case "id":
                     id = LogoCache.readNullableString(reader);
                     continue;
                  case "name":
                     name = LogoCache.readNullableString(reader);
                     continue;
                  case "country":
                     country = LogoCache.readNullableString(reader);
                     continue;
                  default:
                     break;
               }
            }

            reader.skipValue();
         }

         reader.endObject();
         if (!closed && id != null) {
            String slug = (String)this.slugById.get(id);
            if (slug != null) {
               boolean isBrazil = Intrinsics.areEqual(country, "BR");
               Integer rankValue = (Integer)this.countryRank.get(country);
               int rank;
               if (rankValue != null) {
                  rank = rankValue;
               } else {
                  // Countries with no rank default to 3, the weakest rank, which also triggers the
                  // five-character minimum below.
                  rank = 3;
               }

               // Alt names come first, then the name; a non-Brazilian entry with no name yields an
               // empty list and adds nothing.
               java.util.List empty = kotlin.collections.CollectionsKt.emptyList();
               // Alternative names are only indexed for Brazilian entries.
               for (String candidate : (ArrayList<String>) CollectionsKt.plus(isBrazil ? altNames : empty, name != null ? CollectionsKt.listOf(name) : empty)) {
                  ArrayList tokens = LogoCache.tokenize(candidate, true);
                  if (isBrazil) {
                     this.tokenLists.add(tokens);
                  }

                  String joined = CollectionsKt.joinToString(tokens, "", "", "", -1, "...", null);
                  // With rank 3, a joined key "abcd" (4 characters) is dropped and "abcde" is
                  // kept; with ranks 0 to 2 any non-empty key passes.
                  if (joined.length() == 0 || rank == 3 && joined.length() < 5) {
                     continue;
                  }

                  if (joined.length() != 0) {
                     String plainKey = CollectionsKt.joinToString(LogoCache.tokenize(candidate, false), "", "", "", -1, "...", null);
                     HashMap ranks = this.primaryRanks;
                     Number knownRank = (Integer)ranks.get(plainKey);
                     // An unseen key counts as Integer.MAX_VALUE, so the first rank stored for it
                     // always wins.
                     if (knownRank == null) {
                        knownRank = Integer.MAX_VALUE;
                     }

                     Intrinsics.checkNotNull(knownRank);
                     int knownRankValue = knownRank.intValue();
                     Map primary = this.primaryIndex;
                     // The strict comparison keeps the earlier slug on a tie: a key stored at rank
                     // 2 is replaced by a rank 1 entry but not by another rank 2 entry.
                     if (rank < knownRankValue) {
                        primary.put(plainKey, slug);
                        ranks.put(plainKey, rank);
                     }

                     // The secondary index only gets the joined form when it differs from the
                     // plain key, using its own rank table.
                     if (!Intrinsics.areEqual(plainKey, joined)) {
                        Map secondary = this.secondaryIndex;
                        if (secondary != primary) {
                           ranks = this.secondaryRanks;
                        }

                        Number knownSecondaryRank = (Integer)ranks.get(joined);
                        if (knownSecondaryRank == null) {
                           knownSecondaryRank = Integer.MAX_VALUE;
                        }

                        Intrinsics.checkNotNull(knownSecondaryRank);
                        if (rank < knownSecondaryRank.intValue()) {
                           secondary.put(joined, slug);
                           ranks.put(joined, rank);
                        }
                     }
                  }

                  // Country entries are overwritten without any rank check, so the last Brazilian
                  // entry with a given key wins.
                  if (isBrazil && joined.length() != 0) {
                     String plainKey = CollectionsKt.joinToString(LogoCache.tokenize(candidate, false), "", "", "", -1, "...", null);
                     this.countryCodeIndex.put(plainKey, slug);
                     if (!Intrinsics.areEqual(plainKey, joined)) {
                        this.countryNameIndex.put(joined, slug);
                     }
                  }

                  if (rank <= 2) {
                     String shortKey = CollectionsKt.joinToString(LogoCache.tokenize(candidate, false), "", "", "", -1, "...", null);
                     if (shortKey.length() <= 0) {
                        shortKey = null;
                     }

                     if (shortKey != null) {
                        // putIfAbsent keeps the slug of the first entry with rank 2 or better for
                        // each short key.
                        this.shortKeyIndex.putIfAbsent(shortKey, slug);
                     }
                  }

                  if (rank <= 2) {
                     // Only candidates with rank 2 or better are kept, each paired with its
                     // original text.
                     PlaylistPage task = new PlaylistPage(tokens, slug, rank);
                     kotlin.Pair pair = new kotlin.Pair(candidate, task);
                     this.candidates.add(pair);
                  }
               }
            }
         }

         return kotlin.Unit.INSTANCE;
      } catch (Throwable thrown) {
         // Checked exceptions from the reader, such as IOException, pass through unchanged, since
         // rethrow always throws and never returns.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked reader exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
