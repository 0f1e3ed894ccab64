package app.media;

import android.content.Context;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps raw genre strings, numeric genre ids and keywords onto the fixed Portuguese labels in
 * genreNames. All state is static, and the caches live for the whole process.
 */
public final class GenreNormalizer {
    public static final List genreNames;
    public static final HashSet knownGenres;
    public static final Map genreAliases;
    public static final Map movieGenreIds;
    public static final Map tvGenreIds;
    public static final Set horrorKeywords;
    public static final f5.h_2 paranormalRegex;
    public static final Set romanceKeywords;
    public static final ConcurrentHashMap nameCache;
    public static final ConcurrentHashMap genreCache;
    public static final ConcurrentHashMap genreStores;
    public static final f5.h_2 bracketTagRegex;
    public static final f5.h_2 countryCodeRegex;
    public static final f5.h_2 diacriticRegex;
    public static final f5.h_2 nonAlnumRegex;
    public static final f5.h_2 yearSuffixRegex;
    public static final f5.h_2 yearRegex;
    public static final f5.h_2 symbolRegex;
    public static final f5.h_2 whitespaceRegex;
    public static final f5.h_2 qualityRegex;
    public static final f5.h_2 audioTagRegex;
    public static final f5.h_2 bracketRegex;
    public static final GenreNormalizer INSTANCE = new GenreNormalizer();

    static {
        // This array's order is the output order of buildGenreList. Alias targets and id-map
        // values are only kept when they appear here.
        String[] genreNameArray={"Ação","Animação","Aventura","Biografia","Comédia","Crime / Policial","Curta-metragem","Documentário","Drama","Esporte","Família","Fantasia","Faroeste / Western","Ficção Científica","Film-Noir","Guerra","História","Mistério","Música","Musical","Romance","Suspense / Thriller","Terror / Horror","Talk Show","Reality","Game Show","Notícias"};
        genreNames=z4.a.a1(genreNameArray);
        knownGenres=r4.k_2.S2(genreNames);
        
        q4.c_2 pair15;
        q4.c_2 pair16;
        
        // Keys must be lowercase and keep their accents, because lookups lowercase the token but
        // never strip accents. The slashed labels split into parts that are aliases themselves:
        // "Crime / Policial" gives "crime" and "policial", so a formatted list feeds back into
        // formatGenreList unchanged.
        q4.c_2[] aliasPairs={new q4.c_2("action", "Ação"), new q4.c_2("ação", "Ação"), 
                                new q4.c_2("animation", "Animação"), new q4.c_2("animação", "Animação"), new q4.c_2("anime", "Animação"), new q4.c_2("animated", "Animação"),
                                new q4.c_2("adventure", "Aventura"), new q4.c_2("aventura", "Aventura"), 
                                new q4.c_2("biography", "Biografia"), new q4.c_2("biographical", "Biografia"), new q4.c_2("biografia", "Biografia"),
                                new q4.c_2("comedy", "Comédia"), new q4.c_2("comédia", "Comédia"), new q4.c_2("stand-up", "Comédia"), new q4.c_2("stand-up comedy", "Comédia"),
                                new q4.c_2("crime", "Crime / Policial"), new q4.c_2("criminal", "Crime / Policial"), new q4.c_2("police", "Crime / Policial"), new q4.c_2("policial", "Crime / Policial"), new q4.c_2("gang", "Crime / Policial"),
                                new q4.c_2("short", "Curta-metragem"), new q4.c_2("curta", "Curta-metragem"), new q4.c_2("curta-metragem", "Curta-metragem"),
                                new q4.c_2("documentary", "Documentário"), new q4.c_2("documentário", "Documentário"), new q4.c_2("docuseries", "Documentário"),
                                new q4.c_2("drama", "Drama"),
                                new q4.c_2("sport", "Esporte"), new q4.c_2("sports", "Esporte"), new q4.c_2("esporte", "Esporte"),
                                new q4.c_2("family", "Família"), new q4.c_2("família", "Família"), new q4.c_2("kids", "Família"), new q4.c_2("children", "Família"),
                                new q4.c_2("fantasy", "Fantasia"), new q4.c_2("fantasia", "Fantasia"),
                                new q4.c_2("western", "Faroeste / Western"), new q4.c_2("faroeste", "Faroeste / Western"),
                                new q4.c_2("sci-fi", "Ficção Científica"), new q4.c_2("science fiction", "Ficção Científica"), new q4.c_2("scifi", "Ficção Científica"), new q4.c_2("science-fiction", "Ficção Científica"), new q4.c_2("ficção científica", "Ficção Científica"), new q4.c_2("ficção", "Ficção Científica"),
                                new q4.c_2("film-noir", "Film-Noir"), new q4.c_2("film noir", "Film-Noir"), new q4.c_2("noir", "Film-Noir"),
                                new q4.c_2("war", "Guerra"), new q4.c_2("guerra", "Guerra"),
                                new q4.c_2("history", "História"), new q4.c_2("historical", "História"), new q4.c_2("história", "História"),
                                new q4.c_2("mystery", "Mistério"), new q4.c_2("mistério", "Mistério"),
                                new q4.c_2("music", "Música"), new q4.c_2("música", "Música"), new q4.c_2("concert", "Música"),
                                new q4.c_2("musical", "Musical"),
                                new q4.c_2("romance", "Romance"), new q4.c_2("romantic", "Romance"),
                                new q4.c_2("thriller", "Suspense / Thriller"), new q4.c_2("suspense", "Suspense / Thriller"),
                                new q4.c_2("horror", "Terror / Horror"), new q4.c_2("terror", "Terror / Horror"),
                                new q4.c_2("talk-show", "Talk Show"), new q4.c_2("talk show", "Talk Show"),
                                new q4.c_2("reality", "Reality"), new q4.c_2("reality-tv", "Reality"),
                                new q4.c_2("game-show", "Game Show"),
                                new q4.c_2("news", "Notícias"),
                                new q4.c_2("dram", "Drama"), new q4.c_2("drame", "Drama"), new q4.c_2("dramma", "Drama"), new q4.c_2("dráma", "Drama"),
                                new q4.c_2("komödie", "Comédia"), new q4.c_2("komedie", "Comédia"), new q4.c_2("komedi", "Comédia"), new q4.c_2("comedia", "Comédia"), new q4.c_2("comédie", "Comédia"), new q4.c_2("commedia", "Comédia"),
                                new q4.c_2("krimi", "Crime / Policial"), new q4.c_2("suç", "Crime / Policial"), new q4.c_2("misdaad", "Crime / Policial"), new q4.c_2("crimen", "Crime / Policial"), new q4.c_2("policier", "Crime / Policial"), new q4.c_2("poliziesco", "Crime / Policial"),
                                new q4.c_2("aksiyon", "Ação"), new q4.c_2("acción", "Ação"), new q4.c_2("azione", "Ação"),
                                new q4.c_2("macera", "Aventura"), new q4.c_2("aventure", "Aventura"), new q4.c_2("avventura", "Aventura"), new q4.c_2("abenteuer", "Aventura"),
                                new q4.c_2("bilim kurgu", "Ficção Científica"), 
                                new q4.c_2("fantazi", "Fantasia"), new q4.c_2("fantastique", "Fantasia"),
                                new q4.c_2("fantascienza", "Ficção Científica"), new q4.c_2("ciencia ficción", "Ficção Científica"),
                                new q4.c_2("mystère", "Mistério"), new q4.c_2("mistero", "Mistério"), new q4.c_2("gizem", "Mistério"), new q4.c_2("misterio", "Mistério"),
                                new q4.c_2("aile", "Família"), new q4.c_2("familie", "Família"), new q4.c_2("famille", "Família"),
                                new q4.c_2("documentaire", "Documentário"), new q4.c_2("dokumentarfilm", "Documentário"), new q4.c_2("documental", "Documentário"), new q4.c_2("belgesel", "Documentário"),
                                new q4.c_2("animación", "Animação"), new q4.c_2("animazione", "Animação"),
                                new q4.c_2("korku", "Terror / Horror"), new q4.c_2("horreur", "Terror / Horror"), new q4.c_2("orrore", "Terror / Horror"),
                                new q4.c_2("gerilim", "Suspense / Thriller"),
                                new q4.c_2("romantik", "Romance"), new q4.c_2("romantique", "Romance")
        };
        genreAliases=r4.h_2.n2(aliasPairs);
        // Movie ids. Several genres use a different id on the TV side: Ação is 28 here and 10759
        // there.
        q4.c_2 pair0=new q4.c_2(28, "Ação");
        q4.c_2 pair1=new q4.c_2(16, "Animação");
        q4.c_2 pair2=new q4.c_2(12, "Aventura");
        q4.c_2 pair3=new q4.c_2(35, "Comédia");
        q4.c_2 pair4=new q4.c_2(80, "Crime / Policial");
        q4.c_2 pair5=new q4.c_2(99, "Documentário");
        q4.c_2 pair6=new q4.c_2(18, "Drama");
        q4.c_2 pair7=new q4.c_2(10751, "Família");
        q4.c_2 pair8=new q4.c_2(14, "Fantasia");
        q4.c_2 pair9=new q4.c_2(878, "Ficção Científica");
        q4.c_2 pair10=new q4.c_2(10752, "Guerra");
        q4.c_2 pair11=new q4.c_2(36, "História");
        q4.c_2 pair12=new q4.c_2(9648, "Mistério");
        q4.c_2 pair13=new q4.c_2(10402, "Música");
        q4.c_2 pair14=new q4.c_2(10749, "Romance");
        pair15=new q4.c_2(53, "Suspense / Thriller");
        pair16= new q4.c_2(27, "Terror / Horror");
        q4.c_2 pair17=new q4.c_2(37, "Faroeste / Western");
        movieGenreIds=r4.h_2.n2(pair0, pair1, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9, pair10, pair11, pair12, pair13, pair14, pair15, pair16, pair17);
        // TV ids cover fewer genres (no Aventura, Fantasia, Romance, Terror…) and add Reality and
        // Notícias.
        q4.c_2 pair18=new q4.c_2(10759, "Ação");
        q4.c_2 pair19=new q4.c_2(16, "Animação");
        q4.c_2 pair20=new q4.c_2(35, "Comédia");
        pair4=new q4.c_2(80, "Crime / Policial");
        q4.c_2 pair21=new q4.c_2(99, "Documentário");
        pair6=new q4.c_2(18, "Drama");
        pair7=new q4.c_2(10751, "Família");
        pair12=new q4.c_2(9648, "Mistério");
        q4.c_2 pair22=new q4.c_2(10765, "Ficção Científica");
        pair17=new q4.c_2(37, "Faroeste / Western");
        q4.c_2 pair23=new q4.c_2(10768, "Guerra");
        q4.c_2 pair24=new q4.c_2(10764, "Reality");
        q4.c_2 pair25=new q4.c_2(10763, "Notícias");
        tvGenreIds=r4.h_2.n2(pair18, pair19, pair20, pair4, pair21, pair6, pair7, pair12, pair22, pair17, pair23, pair24, pair25);
        // Keywords are compared whole, after lowercasing and trimming, so "zombie movie" is not in
        // this set.
        horrorKeywords=z4.a.D1(new String[]{"slasher", "zombie", "zombie apocalypse", "haunted house", "exorcism", "demonic possession", "creature feature"});
        // Word boundaries make "vampire hunter" match and "ghostly" not.
        paranormalRegex=new f5.h_2("\\b(vampires?|werewol(f|ves)|ghosts?|paranormal)\\b");
        romanceKeywords=z4.a.D1(new String[]{"love", "love triangle", "forbidden love", "first love", "love affair", "falling in love"});
        nameCache=new ConcurrentHashMap();
        genreCache=new ConcurrentHashMap();
        // Keyed by the isTv flag, so it holds at most two stores.
        genreStores=new ConcurrentHashMap();
        bracketTagRegex=new f5.h_2("\\s*\\[[^\\]]*]");
        // Only uppercase two-letter codes at the very end are matched, as in "Dark (DE)".
        countryCodeRegex=new f5.h_2("\\s*\\([A-Z]{2}\\)\\s*$");
        diacriticRegex=new f5.h_2("\\p{Mn}+");
        nonAlnumRegex=new f5.h_2("[^a-z0-9]");
        // Matches "(2019)" anywhere, or " - 2019" / " – 2019" at the end.
        yearSuffixRegex=new f5.h_2("\\s*\\(\\d{4}\\)\\s*|\\s+[-–]\\s*\\d{4}\\s*$");
        yearRegex=new f5.h_2("\\(\\d{4}\\)|\\s[-–]\\s*\\d{4}\\s*$");
        symbolRegex=new f5.h_2("[^\\p{L}\\p{N}\\s]");
        whitespaceRegex=new f5.h_2("\\s+");
        qualityRegex=new f5.h_2("\\b(4K|8K|1080p?|720p?|480p?|FULLHD|FULL.?HD|HD|UHD|SDR|HDR10?|HEVC|H\\.?265|H\\.?264|REMUX|BLURAY|BLU-?RAY|WEB-?DL|WEBRIP|BDRIP|DVDRIP|HDCAM|CAM|BRRIP)\\b", f5.i_2.IGNORE_CASE);
        audioTagRegex=new f5.h_2("\\b(DUBLADO|LEGENDADO|DUAL.?[AU]DIO|NACIONAL|PT-?BR|PORTUGU[E]S?|LEG)\\b", f5.i_2.IGNORE_CASE);
        // The lookahead skips "(2020)", leaving the year group for yearRegex, which runs after
        // this one.
        bracketRegex=new f5.h_2("\\[.*?]|\\((?!\\d{4}\\)).*?\\)");

    }

    public GenreNormalizer() {
    }

    /**
     * Creates at most one store per flag. The TV cleanup below runs only on the first call for TV
     * in a process.
     */
    public final synchronized TmdbTitleCache getGenreStore(Context ctx, boolean isTv) {
        Object existing;
        z4.a.M(ctx,"ctx");
        Object store=genreStores.get(Boolean.valueOf(isTv));
        if( store==null) {
            // older TV genre files are removed before the current one is opened
            if(isTv) {
                new File(ctx.getFilesDir(), "generos_tv.json").delete();
                new File(ctx.getFilesDir(), "generos_tv2.json").delete();
            }
            store=new TmdbTitleCache(new File(ctx.getFilesDir(),isTv?"generos_tv3.json":"generos_filmes.json"),isTv);
            // putIfAbsent keeps the first store registered, even if a caller outside this lock got
            // there first.
            existing=genreStores.putIfAbsent(Boolean.valueOf(isTv),store);
            if(existing!=null) {
                store=existing;
            }
        }

        return (TmdbTitleCache)store;
    }

    /**
     * Builds a comparison key: "Ação 2!" becomes "acao2". Text with no Latin letters or digits
     * ends up empty.
     */
    public static String normalizeForSearch(String str) {
        Locale locale=Locale.ROOT;
        // Lowercase first, or capitals would be dropped by the [^a-z0-9] pass. ROOT avoids
        // locale-specific case rules such as the Turkish dotless i.
        String preNormalize=androidx.lifecycle.v_2.q(locale, "ROOT", str, locale, "toLowerCase(...)");
        // NFD splits "ç" into "c" plus a combining mark, so the letter survives as "c" instead of
        // being dropped whole.
        String unicodeNormalize=Normalizer.normalize(preNormalize, Normalizer.Form.NFD);
        z4.a.L(unicodeNormalize,"normalize(...)");
        String diacriticCleaned=diacriticRegex.e(unicodeNormalize, "");
        return nonAlnumRegex.e(diacriticCleaned, "");
    }

    /**
     * "Dark (2017) [HD] (DE)" becomes "dark". Unlike normalizeForSearch, letters and digits of any
     * script are kept, along with their accents.
     */
    public static String cleanTitle(String str) {
        z4.a.M(str,"nome");
        String bracketLess=bracketTagRegex.e(str, " ");
        // Must run before lowercasing, because the pattern only matches [A-Z].
        String countryLess=countryCodeRegex.e(bracketLess, "");
        
        Locale locale=Locale.ROOT;
        String lowercaseStep=androidx.lifecycle.v_2.q(locale, "ROOT", countryLess, locale, "toLowerCase(...)");
        
        String yearStrippedStep=yearSuffixRegex.e(lowercaseStep, " ");
        String symbolStrippedStep=symbolRegex.e(yearStrippedStep, " ");
        String whitespaceNormalizedStep=whitespaceRegex.e(symbolStrippedStep, " ");
        
        return f5.n_2.Q2(whitespaceNormalizedStep).toString();
    }

    /**
     * Patterns are case-insensitive, so the original case of the remaining title is kept.
     */
    public static String cleanReleaseName(String str) {
        z4.a.M(str,"raw");
        String qualityStripped=qualityRegex.e(str, "");
        String audioStripped=audioTagRegex.e(qualityStripped, "");
        String parenStripped=bracketRegex.e(audioStripped, "");
        String yearStripped=yearRegex.e(parenStripped, "");
        String normalizedSpace=whitespaceRegex.e(yearStripped, " ");
        return f5.n_2.Q2(normalizedSpace).toString();
    }

    /**
     * Turns a free-text genre field into a deduplicated list of canonical labels in first-seen
     * order. Unrecognised tokens are dropped.
     */
    public static String formatGenreList(String str) {
        z4.a.M(str,"raw");
        if(f5.n_2.r2(str)) {
            return "";
        }
        // Keyed by the exact raw string and never evicted. Two threads may compute the same entry,
        // and both store the same value.
        String str2=(String)genreCache.get(str);
        
        if(str2!=null) {
            return str2;
        }
        
        LinkedHashSet rawTokens=new LinkedHashSet();
        // Multi-word aliases such as "science fiction" only match as whole tokens between these
        // separators.
        List<String> splitString=f5.n_2.F2(str,new char[]{',','/','&'});
        
        Iterator tokenIterator=splitString.iterator();
        while(tokenIterator.hasNext()) {
            String next=(String)tokenIterator.next();
            String trimmedInput=f5.n_2.Q2(next).toString();
            
            Locale locale=Locale.ROOT;
            String aliasLookup=androidx.lifecycle.v_2.q(locale, "ROOT", trimmedInput, locale, "toLowerCase(...)");
            Object mappedName=genreAliases.get(aliasLookup);
            
            if(mappedName==null) {
                mappedName = trimmedInput;
            }
            
            // Tokens with no alias still pass if they are already a canonical label.
            if(knownGenres.contains(mappedName)) {
                rawTokens.add(mappedName);
            }
        }

        // Cached even when nothing matched.
        str2=r4.k_2.J2(rawTokens,", ",null,null,null,62);
        genreCache.put(str,str2);
        return str2;
    }

    /**
     * Returns null until getGenreStore has created the store for this flag, and also for an empty
     * stored value.
     */
    public static String genreOf(boolean isTv, VodItem vItem) {
        z4.a.M(vItem,"item");
        TmdbTitleCache cache=(TmdbTitleCache)genreStores.get(Boolean.valueOf(isTv));
        if(cache==null) {
            return null;
        }
        String cachedTitle=(String)cache.ids.get((String)vItem.compactOtherNames.getValue());
        String str=cachedTitle;
        
        if(str!=null&&str.length()>0) {
            return str;
        }
        
        return null;
    }

    /**
     * Movie ids [18, 28] plus list ["Romance"] give "Ação, Drama, Romance". Ids missing from the
     * table are ignored.
     */
    public static String buildGenreList(ArrayList arrayList, boolean isTv, List list) {
        Map tmdbMappings=isTv?tvGenreIds:movieGenreIds;
        HashSet workingSet=new HashSet();
        Iterator iterator=arrayList.iterator();

        while(iterator.hasNext()) {
            Object valueLookup=tmdbMappings.get(Integer.valueOf(((Number)iterator.next()).intValue()));
            
            String genreName = null;
            if(valueLookup!=null) {
                genreName = (String)valueLookup;
            }
            
            if(genreName!=null&&knownGenres.contains(genreName)) {
                workingSet.add(genreName);
            }
        }

        // Entries of list are not validated here. Only those equal to a genreNames label survive
        // the loop below.
        workingSet.addAll(list);
        ArrayList finalFiltered=new ArrayList();
        // keeps the canonical order of genreNames
        Iterator inputIterator=genreNames.iterator();
        while(inputIterator.hasNext()) {
            Object objInput=inputIterator.next();
            if(workingSet.contains((String)objInput)) {
                finalFiltered.add(objInput);
            }
        }

        return r4.k_2.J2(finalFiltered,", ",null,null,null,62);
    }

    /**
     * One keyword can add several genres, and repeats are not removed: ["zombie", "slasher"]
     * yields "Terror / Horror" twice.
     */
    public static final ArrayList mapKeywordsToGenres(ArrayList arrayList) {
        ArrayList genresMatchedList=new ArrayList(3);
        Iterator iterator=arrayList.iterator();
        
        while(iterator.hasNext()) {
            String keyword=(String)iterator.next();
            Locale rootLocale=Locale.ROOT;
            z4.a.L(rootLocale, "ROOT");
            // Set entries are lowercase, so the key is lowered with ROOT before lookup.
            String lowered=keyword.toLowerCase(rootLocale);
            z4.a.L(lowered, "toLowerCase(...)");
            String locale=f5.n_2.Q2(lowered).toString();
            
            boolean matchedHorror=f5.n_2.g2(locale, "horror", false)||horrorKeywords.contains(locale)||paranormalRegex.a(locale);
            if(matchedHorror) {
                genresMatchedList.add("Terror / Horror");
            }
            
            boolean matchedRomance=f5.n_2.g2(locale, "romance", false)||f5.n_2.g2(locale, "romantic", false)||romanceKeywords.contains(locale);
            if(matchedRomance) {
                genresMatchedList.add("Romance");
            }
            
            boolean matchedThriller=f5.n_2.g2(locale, "thriller", false)||z4.a.q(locale, "suspense");
            if(matchedThriller) {
                genresMatchedList.add("Suspense / Thriller");
            }
        }

        return genresMatchedList;
    }
}
