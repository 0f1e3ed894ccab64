/*
 * Lazily built lookup tables chosen by a kind number: 0 builds a country-name map, 1 builds an
 * alias-to-keys map, and any other kind returns the keys of ShowCatalog.lazyGenreKeys sorted with
 * MatchSorter(11). invoke passes kinds 0 and 1 to buildMap, which switches on the same kind, so
 * kind 1 reaches buildMap's default branch. The three static instances are meant to supply these
 * tables on demand.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import app.ui.MatchSorter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class LookupTable extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final LookupTable countryNames = new LookupTable(0);
   public static final LookupTable countryAliasIndex = new LookupTable(1);
   public static final LookupTable aliasKeys = new LookupTable(2);
   public final int kind;

   public LookupTable(int kind) {
      super(0);
      this.kind = kind;
   }

   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return this.buildMap();
         case 1:
            return this.buildMap();
         default:
            return CollectionsKt.sortedWith(((Map)ShowCatalog.lazyGenreKeys.getValue()).keySet(), new MatchSorter(11));
      }
   }

   public final HashMap buildMap() {
      switch (this.kind) {
         case 0:
            // Lowercase English country name to its Brazilian Portuguese name.
            HashMap countries = new HashMap();
            Locale portuguese = new Locale("pt", "BR");
            // Each ISO country code gives one entry, keyed by its English display name lowercased
            // with the root locale so the key does not depend on the device locale.
            String[] isoCountries = Locale.getISOCountries();
            Intrinsics.checkNotNullExpressionValue(isoCountries, "getISOCountries(...)");

            for (String code : isoCountries) {
               Locale countryLocale = new Locale("", code);
               String englishName = countryLocale.getDisplayCountry(Locale.ENGLISH);
               Intrinsics.checkNotNullExpressionValue(englishName, "getDisplayCountry(...)");
               Locale root = Locale.ROOT;
               String lowerName = englishName.toLowerCase(root);
               String localName = countryLocale.getDisplayCountry(portuguese);
               Intrinsics.checkNotNullExpressionValue(localName, "getDisplayCountry(...)");
               countries.put(lowerName, localName);
            }

            // putAll runs after the loop, so these fixed names overwrite any generated entry with
            // the same key and add the spellings listed here.
            countries.putAll(MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("england", "Inglaterra"), new kotlin.Pair("scotland", "Escócia"), new kotlin.Pair("wales", "País de Gales"), new kotlin.Pair("northern ireland", "Irlanda do Norte"), new kotlin.Pair("republic of ireland", "Irlanda"), new kotlin.Pair("usa", "Estados Unidos"), new kotlin.Pair("united states", "Estados Unidos"), new kotlin.Pair("south korea", "Coreia do Sul"), new kotlin.Pair("korea republic", "Coreia do Sul"), new kotlin.Pair("north korea", "Coreia do Norte"), new kotlin.Pair("czechia", "Tchéquia"), new kotlin.Pair("czech republic", "Tchéquia"), new kotlin.Pair("ivory coast", "Costa do Marfim"), new kotlin.Pair("türkiye", "Turquia"), new kotlin.Pair("turkey", "Turquia"), new kotlin.Pair("bosnia-herzegovina", "Bósnia e Herzegovina"), new kotlin.Pair("bosnia and herzegovina", "Bósnia e Herzegovina"), new kotlin.Pair("faroe islands", "Ilhas Faroé"), new kotlin.Pair("kosovo", "Kosovo"), new kotlin.Pair("dr congo", "RD Congo"), new kotlin.Pair("congo dr", "RD Congo"), new kotlin.Pair("cape verde", "Cabo Verde"), new kotlin.Pair("cape verde islands", "Cabo Verde"), new kotlin.Pair("chinese taipei", "Taipé Chinesa"), new kotlin.Pair("hong kong", "Hong Kong"), new kotlin.Pair("uae", "Emirados Árabes"), new kotlin.Pair("united arab emirates", "Emirados Árabes")}));
            return countries;
         default:
            // Normalized alias to the keys whose ';'-separated values contain it.
            HashMap aliases = new HashMap();

            // Each key's value is a ';'-separated list of aliases.
            for (Map.Entry entry : (Set<Map.Entry>)ShowCatalog.GENRE_ARTISTS.entrySet()) {
               String key = (String)entry.getKey();

               for (String alias : (List<String>)StringsKt.split((String)entry.getValue(), new char[]{';'}, false, 0)) {
                  String normalized = ShowCatalog.normalizeTitle(alias);
                  // Aliases that normalize to an empty string are skipped.
                  if (normalized.length() > 0) {
                     Object existing = aliases.get(normalized);
                     if (existing == null) {
                        existing = new ArrayList();
                        aliases.put(normalized, existing);
                     }

                     List keys = (List)existing;
                     // The contains check keeps each key at most once per alias, even when one
                     // value repeats an alias; two keys that share an alias end up in one list, in
                     // the order of entrySet iteration.
                     if (!keys.contains(key)) {
                        keys.add(key);
                     }
                  }
               }
            }

            return aliases;
      }
   }
}
