/*
 * Maps genre labels from several sources onto one fixed list of Portuguese genre names, and cleans
 * media titles into comparison keys. Free-text genre strings go through alias lookup in
 * formatGenreList, numeric genre ids go through the movie or TV id table in buildGenreList, and
 * plot keywords go through mapKeywordsToGenres. Title helpers strip tags, years and symbols with
 * the shared regexes, and normalizeForSearch folds accents away. getGenreStore opens one
 * TmdbTitleCache per kind on demand and shares it through a static map. genreOf only reads that
 * map and never creates a store, so getGenreStore must run first for a kind.
 */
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
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class GenreNormalizer {
    /**
     * Canonical genre names. formatGenreList and buildGenreList keep only names found here, and
     * this order is the output order of buildGenreList.
     */
    public static final List genreNames;
    /**
     * Hash set copy of genreNames, used for constant-time membership checks.
     */
    public static final HashSet knownGenres;
    /**
     * Maps a lowercase alias to its canonical name. formatGenreList trims tokens and lowercases
     * them with the root locale before the lookup, so keys must stay lowercase.
     */
    public static final Map genreAliases;
    /**
     * Maps a TMDB movie genre id to its canonical name; buildGenreList uses it when isTv is false.
     */
    public static final Map movieGenreIds;
    /**
     * Maps a TMDB TV genre id to its canonical name. TV uses its own ids for some genres, for
     * example 10759 for Ação where movies use 28.
     */
    public static final Map tvGenreIds;
    /**
     * These keywords count as horror only when they equal the whole trimmed, lowercased keyword.
     */
    public static final Set horrorKeywords;
    public static final kotlin.text.Regex paranormalRegex;
    /**
     * These keywords count as romance only on an exact whole-keyword match.
     */
    public static final Set romanceKeywords;
    public static final ConcurrentHashMap nameCache;
    /**
     * Memo of formatGenreList results, empty results included. It is keyed by the raw, untrimmed
     * input, so inputs that differ only in spacing are cached separately.
     */
    public static final ConcurrentHashMap genreCache;
    /**
     * Holds one TmdbTitleCache per kind, keyed by Boolean.valueOf(isTv). getGenreStore fills it
     * and genreOf reads it.
     */
    public static final ConcurrentHashMap genreStores;
    public static final kotlin.text.Regex bracketTagRegex;
    public static final kotlin.text.Regex countryCodeRegex;
    public static final kotlin.text.Regex diacriticRegex;
    public static final kotlin.text.Regex nonAlnumRegex;
    public static final kotlin.text.Regex yearSuffixRegex;
    public static final kotlin.text.Regex yearRegex;
    public static final kotlin.text.Regex symbolRegex;
    public static final kotlin.text.Regex whitespaceRegex;
    public static final kotlin.text.Regex qualityRegex;
    public static final kotlin.text.Regex audioTagRegex;
    public static final kotlin.text.Regex bracketRegex;
    /**
     * Single instance. getGenreStore is the one non-static method, and it synchronizes on the
     * instance it is called on.
     */
    public static final GenreNormalizer INSTANCE = new GenreNormalizer();

    static {
        String[] genreNameArray={"Ação","Animação","Aventura","Biografia","Comédia","Crime / Policial","Curta-metragem","Documentário","Drama","Esporte","Família","Fantasia","Faroeste / Western","Ficção Científica","Film-Noir","Guerra","História","Mistério","Música","Musical","Romance","Suspense / Thriller","Terror / Horror","Talk Show","Reality","Game Show","Notícias"};
        genreNames=CollectionsKt.listOf(genreNameArray);
        knownGenres=CollectionsKt.toHashSet(genreNames);
        
        kotlin.Pair pair15;
        kotlin.Pair pair16;
        
        // Keys include spellings in several languages, often many per canonical name. A token with
        // no alias is kept only if it is already an exact canonical name.
        kotlin.Pair[] aliasPairs={new kotlin.Pair("action", "Ação"), new kotlin.Pair("ação", "Ação"), 
                                new kotlin.Pair("animation", "Animação"), new kotlin.Pair("animação", "Animação"), new kotlin.Pair("anime", "Animação"), new kotlin.Pair("animated", "Animação"),
                                new kotlin.Pair("adventure", "Aventura"), new kotlin.Pair("aventura", "Aventura"), 
                                new kotlin.Pair("biography", "Biografia"), new kotlin.Pair("biographical", "Biografia"), new kotlin.Pair("biografia", "Biografia"),
                                new kotlin.Pair("comedy", "Comédia"), new kotlin.Pair("comédia", "Comédia"), new kotlin.Pair("stand-up", "Comédia"), new kotlin.Pair("stand-up comedy", "Comédia"),
                                new kotlin.Pair("crime", "Crime / Policial"), new kotlin.Pair("criminal", "Crime / Policial"), new kotlin.Pair("police", "Crime / Policial"), new kotlin.Pair("policial", "Crime / Policial"), new kotlin.Pair("gang", "Crime / Policial"),
                                new kotlin.Pair("short", "Curta-metragem"), new kotlin.Pair("curta", "Curta-metragem"), new kotlin.Pair("curta-metragem", "Curta-metragem"),
                                new kotlin.Pair("documentary", "Documentário"), new kotlin.Pair("documentário", "Documentário"), new kotlin.Pair("docuseries", "Documentário"),
                                new kotlin.Pair("drama", "Drama"),
                                new kotlin.Pair("sport", "Esporte"), new kotlin.Pair("sports", "Esporte"), new kotlin.Pair("esporte", "Esporte"),
                                new kotlin.Pair("family", "Família"), new kotlin.Pair("família", "Família"), new kotlin.Pair("kids", "Família"), new kotlin.Pair("children", "Família"),
                                new kotlin.Pair("fantasy", "Fantasia"), new kotlin.Pair("fantasia", "Fantasia"),
                                new kotlin.Pair("western", "Faroeste / Western"), new kotlin.Pair("faroeste", "Faroeste / Western"),
                                new kotlin.Pair("sci-fi", "Ficção Científica"), new kotlin.Pair("science fiction", "Ficção Científica"), new kotlin.Pair("scifi", "Ficção Científica"), new kotlin.Pair("science-fiction", "Ficção Científica"), new kotlin.Pair("ficção científica", "Ficção Científica"), new kotlin.Pair("ficção", "Ficção Científica"),
                                new kotlin.Pair("film-noir", "Film-Noir"), new kotlin.Pair("film noir", "Film-Noir"), new kotlin.Pair("noir", "Film-Noir"),
                                new kotlin.Pair("war", "Guerra"), new kotlin.Pair("guerra", "Guerra"),
                                new kotlin.Pair("history", "História"), new kotlin.Pair("historical", "História"), new kotlin.Pair("história", "História"),
                                new kotlin.Pair("mystery", "Mistério"), new kotlin.Pair("mistério", "Mistério"),
                                new kotlin.Pair("music", "Música"), new kotlin.Pair("música", "Música"), new kotlin.Pair("concert", "Música"),
                                new kotlin.Pair("musical", "Musical"),
                                new kotlin.Pair("romance", "Romance"), new kotlin.Pair("romantic", "Romance"),
                                new kotlin.Pair("thriller", "Suspense / Thriller"), new kotlin.Pair("suspense", "Suspense / Thriller"),
                                new kotlin.Pair("horror", "Terror / Horror"), new kotlin.Pair("terror", "Terror / Horror"),
                                new kotlin.Pair("talk-show", "Talk Show"), new kotlin.Pair("talk show", "Talk Show"),
                                new kotlin.Pair("reality", "Reality"), new kotlin.Pair("reality-tv", "Reality"),
                                new kotlin.Pair("game-show", "Game Show"),
                                new kotlin.Pair("news", "Notícias"),
                                new kotlin.Pair("dram", "Drama"), new kotlin.Pair("drame", "Drama"), new kotlin.Pair("dramma", "Drama"), new kotlin.Pair("dráma", "Drama"),
                                new kotlin.Pair("komödie", "Comédia"), new kotlin.Pair("komedie", "Comédia"), new kotlin.Pair("komedi", "Comédia"), new kotlin.Pair("comedia", "Comédia"), new kotlin.Pair("comédie", "Comédia"), new kotlin.Pair("commedia", "Comédia"),
                                new kotlin.Pair("krimi", "Crime / Policial"), new kotlin.Pair("suç", "Crime / Policial"), new kotlin.Pair("misdaad", "Crime / Policial"), new kotlin.Pair("crimen", "Crime / Policial"), new kotlin.Pair("policier", "Crime / Policial"), new kotlin.Pair("poliziesco", "Crime / Policial"),
                                new kotlin.Pair("aksiyon", "Ação"), new kotlin.Pair("acción", "Ação"), new kotlin.Pair("azione", "Ação"),
                                new kotlin.Pair("macera", "Aventura"), new kotlin.Pair("aventure", "Aventura"), new kotlin.Pair("avventura", "Aventura"), new kotlin.Pair("abenteuer", "Aventura"),
                                new kotlin.Pair("bilim kurgu", "Ficção Científica"), 
                                new kotlin.Pair("fantazi", "Fantasia"), new kotlin.Pair("fantastique", "Fantasia"),
                                new kotlin.Pair("fantascienza", "Ficção Científica"), new kotlin.Pair("ciencia ficción", "Ficção Científica"),
                                new kotlin.Pair("mystère", "Mistério"), new kotlin.Pair("mistero", "Mistério"), new kotlin.Pair("gizem", "Mistério"), new kotlin.Pair("misterio", "Mistério"),
                                new kotlin.Pair("aile", "Família"), new kotlin.Pair("familie", "Família"), new kotlin.Pair("famille", "Família"),
                                new kotlin.Pair("documentaire", "Documentário"), new kotlin.Pair("dokumentarfilm", "Documentário"), new kotlin.Pair("documental", "Documentário"), new kotlin.Pair("belgesel", "Documentário"),
                                new kotlin.Pair("animación", "Animação"), new kotlin.Pair("animazione", "Animação"),
                                new kotlin.Pair("korku", "Terror / Horror"), new kotlin.Pair("horreur", "Terror / Horror"), new kotlin.Pair("orrore", "Terror / Horror"),
                                new kotlin.Pair("gerilim", "Suspense / Thriller"),
                                new kotlin.Pair("romantik", "Romance"), new kotlin.Pair("romantique", "Romance")
        };
        genreAliases=MapsKt.mapOf(aliasPairs);
        // Movie ids. An id missing here, such as the TV-only 10759, is skipped by buildGenreList
        // for movies.
        kotlin.Pair pair0=new kotlin.Pair(28, "Ação");
        kotlin.Pair pair1=new kotlin.Pair(16, "Animação");
        kotlin.Pair pair2=new kotlin.Pair(12, "Aventura");
        kotlin.Pair pair3=new kotlin.Pair(35, "Comédia");
        kotlin.Pair pair4=new kotlin.Pair(80, "Crime / Policial");
        kotlin.Pair pair5=new kotlin.Pair(99, "Documentário");
        kotlin.Pair pair6=new kotlin.Pair(18, "Drama");
        kotlin.Pair pair7=new kotlin.Pair(10751, "Família");
        kotlin.Pair pair8=new kotlin.Pair(14, "Fantasia");
        kotlin.Pair pair9=new kotlin.Pair(878, "Ficção Científica");
        kotlin.Pair pair10=new kotlin.Pair(10752, "Guerra");
        kotlin.Pair pair11=new kotlin.Pair(36, "História");
        kotlin.Pair pair12=new kotlin.Pair(9648, "Mistério");
        kotlin.Pair pair13=new kotlin.Pair(10402, "Música");
        kotlin.Pair pair14=new kotlin.Pair(10749, "Romance");
        pair15=new kotlin.Pair(53, "Suspense / Thriller");
        pair16= new kotlin.Pair(27, "Terror / Horror");
        kotlin.Pair pair17=new kotlin.Pair(37, "Faroeste / Western");
        movieGenreIds=MapsKt.mapOf(pair0, pair1, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9, pair10, pair11, pair12, pair13, pair14, pair15, pair16, pair17);
        // The TV table has no ids for Aventura, Fantasia, História, Música, Romance, Suspense /
        // Thriller or Terror / Horror. For TV, those genres can reach buildGenreList only through
        // its extra names list.
        kotlin.Pair pair18=new kotlin.Pair(10759, "Ação");
        kotlin.Pair pair19=new kotlin.Pair(16, "Animação");
        kotlin.Pair pair20=new kotlin.Pair(35, "Comédia");
        pair4=new kotlin.Pair(80, "Crime / Policial");
        kotlin.Pair pair21=new kotlin.Pair(99, "Documentário");
        pair6=new kotlin.Pair(18, "Drama");
        pair7=new kotlin.Pair(10751, "Família");
        pair12=new kotlin.Pair(9648, "Mistério");
        kotlin.Pair pair22=new kotlin.Pair(10765, "Ficção Científica");
        pair17=new kotlin.Pair(37, "Faroeste / Western");
        kotlin.Pair pair23=new kotlin.Pair(10768, "Guerra");
        kotlin.Pair pair24=new kotlin.Pair(10764, "Reality");
        kotlin.Pair pair25=new kotlin.Pair(10763, "Notícias");
        tvGenreIds=MapsKt.mapOf(pair18, pair19, pair20, pair4, pair21, pair6, pair7, pair12, pair22, pair17, pair23, pair24, pair25);
        horrorKeywords=SetsKt.setOf(new String[]{"slasher", "zombie", "zombie apocalypse", "haunted house", "exorcism", "demonic possession", "creature feature"});
        // Word boundaries exclude partial words: "ghost" and "werewolves" match, "ghostly" does
        // not.
        paranormalRegex=new kotlin.text.Regex("\\b(vampires?|werewol(f|ves)|ghosts?|paranormal)\\b");
        romanceKeywords=SetsKt.setOf(new String[]{"love", "love triangle", "forbidden love", "first love", "love affair", "falling in love"});
        nameCache=new ConcurrentHashMap();
        genreCache=new ConcurrentHashMap();
        genreStores=new ConcurrentHashMap();
        bracketTagRegex=new kotlin.text.Regex("\\s*\\[[^\\]]*]");
        // Matches two uppercase letters in parentheses at the very end, so it must run before any
        // lowercasing.
        countryCodeRegex=new kotlin.text.Regex("\\s*\\([A-Z]{2}\\)\\s*$");
        diacriticRegex=new kotlin.text.Regex("\\p{Mn}+");
        nonAlnumRegex=new kotlin.text.Regex("[^a-z0-9]");
        // Removes a parenthesised four-digit year anywhere, or a hyphen or en dash followed by a
        // year at the end, together with the spaces around it.
        yearSuffixRegex=new kotlin.text.Regex("\\s*\\(\\d{4}\\)\\s*|\\s+[-–]\\s*\\d{4}\\s*$");
        yearRegex=new kotlin.text.Regex("\\(\\d{4}\\)|\\s[-–]\\s*\\d{4}\\s*$");
        symbolRegex=new kotlin.text.Regex("[^\\p{L}\\p{N}\\s]");
        whitespaceRegex=new kotlin.text.Regex("\\s+");
        qualityRegex=new kotlin.text.Regex("\\b(4K|8K|1080p?|720p?|480p?|FULLHD|FULL.?HD|HD|UHD|SDR|HDR10?|HEVC|H\\.?265|H\\.?264|REMUX|BLURAY|BLU-?RAY|WEB-?DL|WEBRIP|BDRIP|DVDRIP|HDCAM|CAM|BRRIP)\\b", kotlin.text.RegexOption.IGNORE_CASE);
        audioTagRegex=new kotlin.text.Regex("\\b(DUBLADO|LEGENDADO|DUAL.?[AU]DIO|NACIONAL|PT-?BR|PORTUGU[E]S?|LEG)\\b", kotlin.text.RegexOption.IGNORE_CASE);
        // Lazy matching removes each bracket or parenthesis group on its own. The lookahead spares
        // a group that is exactly four digits, so yearRegex can deal with years afterwards.
        bracketRegex=new kotlin.text.Regex("\\[.*?]|\\((?!\\d{4}\\)).*?\\)");

    }

    public GenreNormalizer() {
    }

    /**
     * Returns the store for movies or TV, creating it on first use from its JSON file in the app's
     * files directory. The method lock serializes creation, and putIfAbsent keeps a store already
     * in the map, so callers share one instance per kind.
     */
    public final synchronized TmdbTitleCache getGenreStore(Context ctx, boolean isTv) {
        Object existing;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Object store=genreStores.get(Boolean.valueOf(isTv));
        if( store==null) {
            // older TV genre files are removed before the current one is opened
            if(isTv) {
                new File(ctx.getFilesDir(), "generos_tv.json").delete();
                new File(ctx.getFilesDir(), "generos_tv2.json").delete();
            }
            store=new TmdbTitleCache(new File(ctx.getFilesDir(),isTv?"generos_tv3.json":"generos_filmes.json"),isTv);
            existing=genreStores.putIfAbsent(Boolean.valueOf(isTv),store);
            if(existing!=null) {
                store=existing;
            }
        }

        return (TmdbTitleCache)store;
    }

    /**
     * Builds the comparison form of a string. It lowercases with the root locale, uses NFD to
     * split letters into base letters and combining marks, drops the marks, then drops everything
     * outside a-z and 0-9, spaces included. For example, "Ficção Científica" becomes
     * "ficcaocientifica". Letters with no Latin base, such as Greek or Cyrillic, are removed, so
     * such a string can become empty.
     */
    public static String normalizeForSearch(String str) {
        Locale locale=Locale.ROOT;
        String preNormalize=str.toLowerCase(locale);
        String unicodeNormalize=Normalizer.normalize(preNormalize, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(unicodeNormalize, "normalize(...)");
        String diacriticCleaned=diacriticRegex.replace(unicodeNormalize, "");
        return nonAlnumRegex.replace(diacriticCleaned, "");
    }

    /**
     * The title key of a name, as VodItem (kind 4), TmdbTitleCache.findMatch and the TMDB lookups
     * compare it: the cleaned title in comparison form, "Ação 2 (2019) [HD]" giving "acao2".
     */
    public static String normalizeTitle(String str) {
        return normalizeForSearch(cleanTitle(str));
    }

    /**
     * Cuts bracket tags and a trailing country code, lowercases, cuts a year suffix, turns symbols
     * into spaces and collapses whitespace. Accented and non-Latin letters survive here, unlike in
     * normalizeForSearch. Example: "O Poço (ES) [4K]" loses " [4K]" to a space, then " (ES) " as a
     * trailing code, giving "o poço".
     */
    public static String cleanTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "nome");
        String bracketLess=bracketTagRegex.replace(str, " ");
        // Must run before lowercasing because the pattern matches only uppercase codes.
        String countryLess=countryCodeRegex.replace(bracketLess, "");
        
        Locale locale=Locale.ROOT;
        String lowercaseStep=countryLess.toLowerCase(locale);
        
        // Replaces with a space rather than nothing so the words on either side stay apart; the
        // later collapse and trim tidy the result.
        String yearStrippedStep=yearSuffixRegex.replace(lowercaseStep, " ");
        // Punctuation becomes a space, so "spider-man" yields "spider man".
        String symbolStrippedStep=symbolRegex.replace(yearStrippedStep, " ");
        String whitespaceNormalizedStep=whitespaceRegex.replace(symbolStrippedStep, " ");
        
        return StringsKt.trim(whitespaceNormalizedStep).toString();
    }

    /**
     * Strips release noise from a raw name but keeps its case. It removes quality and codec tags,
     * dub and subtitle tags, bracketed and parenthesised groups and then a year, and finally
     * collapses spaces. Example: "Duna 1080p DUBLADO [WEB-DL] (2021)" loses 1080p, DUBLADO and
     * WEB-DL to the tag patterns, the now empty "[]" to bracketRegex and "(2021)" to yearRegex,
     * giving "Duna".
     */
    public static String cleanReleaseName(String str) {
        Intrinsics.checkNotNullParameter(str, "raw");
        String qualityStripped=qualityRegex.replace(str, "");
        String audioStripped=audioTagRegex.replace(qualityStripped, "");
        String parenStripped=bracketRegex.replace(audioStripped, "");
        // Runs after bracketRegex, which spared the year group, so a parenthesised year is removed
        // here wherever it sits.
        String yearStripped=yearRegex.replace(parenStripped, "");
        String normalizedSpace=whitespaceRegex.replace(yearStripped, " ");
        return StringsKt.trim(normalizedSpace).toString();
    }

    /**
     * Turns a free-text genre string into canonical names joined by ", ", in first-seen order with
     * duplicates removed. Splitting on ',', '/' and '&' breaks canonical names that contain a
     * slash, and the aliases map the pieces back: "Crime / Policial, Action & Drama" gives "Crime
     * / Policial, Ação, Drama". Unknown tokens are dropped, so a string of only unknown genres
     * yields "".
     */
    public static String formatGenreList(String str) {
        Intrinsics.checkNotNullParameter(str, "raw");
        // Blank input returns here and is not cached.
        if(StringsKt.isBlank(str)) {
            return "";
        }
        String str2=(String)genreCache.get(str);
        
        if(str2!=null) {
            return str2;
        }
        
        LinkedHashSet rawTokens=new LinkedHashSet();
        List<String> splitString=StringsKt.split(str, new char[]{',','/','&'}, false, 0);
        
        Iterator tokenIterator=splitString.iterator();
        while(tokenIterator.hasNext()) {
            String next=(String)tokenIterator.next();
            String trimmedInput=StringsKt.trim(next).toString();
            
            Locale locale=Locale.ROOT;
            String aliasLookup=trimmedInput.toLowerCase(locale);
            Object mappedName=genreAliases.get(aliasLookup);
            
            if(mappedName==null) {
                mappedName = trimmedInput;
            }
            
            // The check runs on the mapped name, so a token with no alias passes only if it is
            // spelled exactly as a canonical name, accents and case included.
            if(knownGenres.contains(mappedName)) {
                rawTokens.add(mappedName);
            }
        }

        // A limit of -1 means no truncation, so the "..." marker never appears.
        str2=CollectionsKt.joinToString(rawTokens, ", ", "", "", -1, "...", null);
        genreCache.put(str,str2);
        return str2;
    }

    /**
     * Looks up a precomputed genre string in the store for the item's kind, keyed by the item's
     * compactOtherNames value. It returns null if getGenreStore has not yet opened that store, if
     * the key has no entry, or if the entry is empty.
     */
    public static String genreOf(boolean isTv, VodItem vItem) {
        Intrinsics.checkNotNullParameter(vItem, "item");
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
     * Merges numeric genre ids with extra genre names into one string ordered by genreNames, not
     * by input order, with each genre once. Ids go through the TV or movie table, and names from
     * list survive only on an exact canonical match. Movie example: ids [18, 28, 10759] with list
     * ["Romance", "romance"] give "Ação, Drama, Romance", because 10759 is TV-only and lowercase
     * "romance" is not canonical.
     */
    public static String buildGenreList(ArrayList arrayList, boolean isTv, List list) {
        Map tmdbMappings=isTv?tvGenreIds:movieGenreIds;
        HashSet workingSet=new HashSet();
        Iterator iterator=arrayList.iterator();

        while(iterator.hasNext()) {
            // Each element is read as a Number and boxed as an Integer to match the table keys, so
            // a Long id still finds its entry.
            Object valueLookup=tmdbMappings.get(Integer.valueOf(((Number)iterator.next()).intValue()));
            
            String genreName = null;
            if(valueLookup!=null) {
                genreName = (String)valueLookup;
            }
            
            if(genreName!=null&&knownGenres.contains(genreName)) {
                workingSet.add(genreName);
            }
        }

        // Names from list are not checked here; the ordered pass below drops any name that is not
        // canonical.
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

        return CollectionsKt.joinToString(finalFiltered, ", ", "", "", -1, "...", null);
    }

    /**
     * Infers horror, romance and thriller from keyword strings. Each keyword is lowercased,
     * trimmed and tested for all three on its own, so one keyword can add several genres and
     * repeated matches add repeated entries. Example: ["vampire romance", "slasher"] gives [Terror
     * / Horror, Romance, Terror / Horror].
     */
    public static final ArrayList mapKeywordsToGenres(ArrayList arrayList) {
        ArrayList genresMatchedList=new ArrayList(3);
        Iterator iterator=arrayList.iterator();
        
        while(iterator.hasNext()) {
            String keyword=(String)iterator.next();
            Locale rootLocale=Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(rootLocale, "ROOT");
            String lowered=keyword.toLowerCase(rootLocale);
            Intrinsics.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
            String locale=StringsKt.trim(lowered).toString();
            
            // The substring test catches phrases such as "body horror", the set needs an exact
            // match, and the regex matches whole words only.
            boolean matchedHorror=StringsKt.contains(locale, "horror", false)||horrorKeywords.contains(locale)||paranormalRegex.containsMatchIn(locale);
            if(matchedHorror) {
                genresMatchedList.add("Terror / Horror");
            }
            
            boolean matchedRomance=StringsKt.contains(locale, "romance", false)||StringsKt.contains(locale, "romantic", false)||romanceKeywords.contains(locale);
            if(matchedRomance) {
                genresMatchedList.add("Romance");
            }
            
            // "thriller" may appear anywhere, as in "psychological thriller", but "suspense" must
            // be the whole keyword.
            boolean matchedThriller=StringsKt.contains(locale, "thriller", false)||Intrinsics.areEqual(locale, "suspense");
            if(matchedThriller) {
                genresMatchedList.add("Suspense / Thriller");
            }
        }

        return genresMatchedList;
    }
}
