package app.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import sorting.MatchSorter;

public final class LookupTable extends b5.h_2 implements a5.a {
   public static final LookupTable countryNames = new LookupTable(0);
   public static final LookupTable countryAliasIndex = new LookupTable(1);
   public static final LookupTable aliasKeys = new LookupTable(2);
   public final int kind;

   public LookupTable(int kind) {
      super(0);
      this.kind = kind;
   }

   /**
    * Kinds 0 and 1 share buildMap, and kind 1 lands in its default branch, so countryAliasIndex
    * yields the alias map.
    */
   public final Object b() {
      switch (this.kind) {
         case 0:
            return this.buildMap();
         case 1:
            return this.buildMap();
         default:
            return r4.k_2.P2(((Map)ShowCatalog.lazyGenreKeys.getValue()).keySet(), new MatchSorter(11));
      }
   }

   public final HashMap buildMap() {
      switch (this.kind) {
         case 0:
            // Lowercase English country name to its Brazilian Portuguese name.
            HashMap countries = new HashMap();
            // Display names come from the platform's locale data, so the generated entries can
            // differ between devices.
            Locale portuguese = new Locale("pt", "BR");
            String[] isoCountries = Locale.getISOCountries();
            z4.a.L(isoCountries, "getISOCountries(...)");

            for (String code : isoCountries) {
               Locale countryLocale = new Locale("", code);
               String englishName = countryLocale.getDisplayCountry(Locale.ENGLISH);
               z4.a.L(englishName, "getDisplayCountry(...)");
               Locale root = Locale.ROOT;
               String lowerName = androidx.lifecycle.v_2.q(root, "ROOT", englishName, root, "toLowerCase(...)");
               String localName = countryLocale.getDisplayCountry(portuguese);
               z4.a.L(localName, "getDisplayCountry(...)");
               countries.put(lowerName, localName);
            }

            // Applied after the loop, these fixed names overwrite any generated entry with the
            // same English key.
            countries.putAll(r4.h_2.n2(new q4.c_2[]{new q4.c_2("england", "Inglaterra"), new q4.c_2("scotland", "Escócia"), new q4.c_2("wales", "País de Gales"), new q4.c_2("northern ireland", "Irlanda do Norte"), new q4.c_2("republic of ireland", "Irlanda"), new q4.c_2("usa", "Estados Unidos"), new q4.c_2("united states", "Estados Unidos"), new q4.c_2("south korea", "Coreia do Sul"), new q4.c_2("korea republic", "Coreia do Sul"), new q4.c_2("north korea", "Coreia do Norte"), new q4.c_2("czechia", "Tchéquia"), new q4.c_2("czech republic", "Tchéquia"), new q4.c_2("ivory coast", "Costa do Marfim"), new q4.c_2("türkiye", "Turquia"), new q4.c_2("turkey", "Turquia"), new q4.c_2("bosnia-herzegovina", "Bósnia e Herzegovina"), new q4.c_2("bosnia and herzegovina", "Bósnia e Herzegovina"), new q4.c_2("faroe islands", "Ilhas Faroé"), new q4.c_2("kosovo", "Kosovo"), new q4.c_2("dr congo", "RD Congo"), new q4.c_2("congo dr", "RD Congo"), new q4.c_2("cape verde", "Cabo Verde"), new q4.c_2("cape verde islands", "Cabo Verde"), new q4.c_2("chinese taipei", "Taipé Chinesa"), new q4.c_2("hong kong", "Hong Kong"), new q4.c_2("uae", "Emirados Árabes"), new q4.c_2("united arab emirates", "Emirados Árabes")}));
            return countries;
         default:
            // Normalized alias to the keys whose ';'-separated values contain it.
            HashMap aliases = new HashMap();

            for (Map.Entry entry : (Set<Map.Entry>)ShowCatalog.GENRE_ARTISTS.entrySet()) {
               String key = (String)entry.getKey();

               // Each ';'-separated value is normalised, and empty results are dropped.
               for (String alias : (List<String>)f5.n_2.F2((String)entry.getValue(), new char[]{';'})) {
                  String normalized = ShowCatalog.normalizeTitle(alias);
                  if (normalized.length() > 0) {
                     Object existing = aliases.get(normalized);
                     if (existing == null) {
                        existing = new ArrayList();
                        aliases.put(normalized, existing);
                     }

                     List keys = (List)existing;
                     // A key is listed once per alias, in the order the entries are visited.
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
