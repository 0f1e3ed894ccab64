/*
 * Finds which known artists a show title names, classifies an artist's genre through the
 * MusicBrainz web service, and looks up cached genre and cover data for artists. Titles pass
 * through normalizeTitle, which lowercases and strips them, before any match against the artist
 * lists, so every artist entry is compared in that lowercase, accent-free form. findArtists splits
 * a raw title into segments and matches each one; artistNames and coverFor build on its result.
 * The genre and cover maps are shared statics that loadArtists and loadCovers fill from JSON files
 * at most once per process, and coverFor loads the covers before reading them.
 */
package app.media;

import android.content.Context;

import app.http.HttpStatusException;
import app.http.HttpUtil;
import app.ui.MatchSorter;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ShowCatalog {

    public static final ShowCatalog INSTANCE = new ShowCatalog();
    /**
     * Display names for the genre list; "Especiais" has no key in GENRE_NAMES below.
     */
    public static final List<String> GENRES = CollectionsKt.listOf(new String[]{"Rock", "Metal", "Soul", "Pop", "Brasil", "Especiais"});
    public static final Map GENRE_NAMES = MapsKt.mapOf(new kotlin.Pair("rock", "Rock"), new kotlin.Pair("metal", "Metal"), new kotlin.Pair("soul", "Soul"), new kotlin.Pair("pop", "Pop"), new kotlin.Pair("brasil", "Brasil"));
    /**
     * Each value is a semicolon-separated list already written the way normalizeTitle would
     * produce it, so entries can be compared with normalized titles directly. A name may sit under
     * more than one key, for example "sepultura" under both metal and brasil.
     */
    public static final Map GENRE_ARTISTS = MapsKt.mapOf(new kotlin.Pair("metal", "metallica;iron maiden;slayer;megadeth;motorhead;judas priest;saxon;udo dirkschneider;primus;godsmack;rammstein;bring me the horizon;motley crue;black sabbath;ozzy osbourne;back to the beginning;pantera;slipknot;korn;system of a down;avenged sevenfold;disturbed;ghost;gojira;mastodon;lamb of god;trivium;evanescence;nightwish;helloween;manowar;accept;twisted sister;skid row;dream theater;opeth;arch enemy;amon amarth;sabaton;powerwolf;testament;anthrax;dio;airbourne;sepultura;angra;krisiun;linkin park;limp bizkit;papa roach;five finger death punch;tool;in flames;machine head;sleep token;architects;parkway drive;bullet for my valentine;within temptation"), new kotlin.Pair("rock", "guns n roses;led zeppelin;pink floyd;queen;aerosmith;bon jovi;van halen;rush;thin lizzy;alice cooper;def leppard;whitesnake;kiss;ted nugent;michael schenker;michael schenker group;enter shikari;david gray;jack savoretti;billy joel;gary moore;status quo;zz top;toto;journey;heart;foo fighters;red hot chili peppers;muse;the who;the rolling stones;rolling stones;u2;oasis;liam gallagher;noel gallagher;noel gallagher s high flying birds;the cure;jimi hendrix;the doors;creedence clearwater revival;john fogerty;bruce springsteen;springsteen on broadway;dire straits;eagles;the eagles;bad company;billy idol;blondie;the police;talking heads;r e m;arctic monkeys;the libertines;pulp;supergrass;franz ferdinand;snow patrol;stereophonics;suede;blur;the kooks;bloc party;wet leg;osees;amyl and the sniffers;wallows;waterparks;royel otis;wunderhorse;sea girls;the royston club;keane;the 1975;pretenders;the pretenders;the stranglers;the jam;the cars;sweet;slade;genesis;yes;yes union tour;emerson lake and palmer;elp;supertramp;electric light orchestra;mr bungle;turnstile;the dandy warhols;the cranberries;tom petty and the heartbreakers;tom petty;steely dan;the doobie brothers;chicago;america;the sensational alex harvey band;david bowie;eric clapton;john mellencamp;lenny kravitz;shed seven;cast;happy mondays;twenty one pilots;thom yorke;radiohead;pj harvey;imagine dragons;john mayer;bryan adams;rod stewart;simple minds;the boomtown rats;bob dylan;gorillaz;alanis morissette;ultravox;dexys;madness;the beach boys;coldplay;texas;the script;suki waterhouse;bryan ferry;mick jagger;elvis presley;the style council;paul heaton;brandi carlile;simon and garfunkel;john lennon;paul mccartney;rockshow;the beatles;nirvana;pearl jam;soundgarden;alice in chains;green day;the offspring;blink 182;the killers;kings of leon;the strokes;the black keys;jack white;the white stripes;queens of the stone age;kaleo;greta van fleet;live aid;concert for george;message to love;woodstock;neil young;deep purple;scorpions;ac dc;fleetwood mac;cheap trick;creed;nickelback;3 doors down;the smashing pumpkins;placebo;interpol;the national;the verve;travis;manic street preachers;kasabian;the vaccines;idles;fontaines d c;the war on drugs;jethro tull;king crimson;marillion;the alan parsons project;boston;foreigner;reo speedwagon;styx;kansas;lynyrd skynyrd;the allman brothers band;santana;the clash;sex pistols;ramones;the damned;joy division;new order;the smiths;morrissey;echo and the bunnymen;the psychedelic furs;inxs;midnight oil"), new kotlin.Pair("soul", "earth wind and fire;kool and the gang;chaka khan;nile rodgers;nile rodgers and chic;chic;patti labelle;sade;soul ii soul;en vogue;jalen ngonda;beverley knight;amy winehouse;alicia keys;the diary of alicia keys;the jacksons;prince;marvin gaye;tina turner;sza;olivia dean;kid creole and the coconuts;kid creole;simply red;jamiroquai;motown;motown 60;a motown christmas;emeli sande;the weeknd;stevie wonder;aretha franklin;james brown;ray charles;otis redding;al green;lionel richie;the commodores;diana ross;whitney houston;luther vandross;barry white;earth wind fire;gladys knight;the temptations;the supremes;anderson paak;silk sonic;leon bridges;john legend;usher;erykah badu;lauryn hill;d angelo;maxwell;michael kiwanuka;corinne bailey rae;joss stone;mark ronson;the brand new heavies;incognito;tower of power"), new kotlin.Pair("pop", "taylor swift;lady gaga;gaga chromatica ball;dua lipa;an evening with dua lipa;adele;ed sheeran;one shot with ed sheeran;harry styles;billie eilish;britney spears;christina aguilera;katy perry;rihanna;madonna;kylie minogue;kylie;take that;little mix;girls aloud;sugababes;shawn mendes;olivia rodrigo;chappell roan;charli xcx;gracie abrams;lorde;sabrina carpenter;a nonsense christmas with sabrina carpenter;demi lovato;a very demi holiday special;camila cabello;zara larsson;jessie j;anne marie;ella henderson;leigh anne;olly murs;ronan keating;lewis capaldi;james blunt;rick astley;pet shop boys;pale waves;the bangles;the everly brothers;deacon blue;sting;beyonce;raye;lizzo;jojo;duran duran;spandau ballet;culture club;abc;a ha;belinda carlisle;soft cell;scissor sisters;sophie ellisbextor;sophie ellis bextor;marti pellow;louise;lulu;blue;paul young;cyndi lauper;a grammy salute to cyndi lauper;gwen stefani;jennifer lopez;shakira;celine dion;mariah carey;mariah carey s magical christmas special;bee gees;elton john;carole king;neil diamond;tom jones;michael buble;michael jackson;bts;anastacia;self esteem;aurora;bjork;lil nas x;george michael;bruno mars;depeche mode;tears for fears;eurythmics;cliff richard;cliff richard and the shadows;pink;shania twain;tom grennan;harry styles;justin bieber;justin timberlake;ariana grande;selena gomez;miley cyrus;maroon 5;one direction;backstreet boys;nsync;spice girls;abba;robbie williams;westlife;boyzone;sam smith;ellie goulding;sia;pitbull;enrique iglesias;ricky martin;luis miguel;the corrs;roxette;phil collins;annie lennox;cher;bruno mars 24k magic"), new kotlin.Pair("brasil", "legiao urbana;titas;os paralamas do sucesso;paralamas do sucesso;capital inicial;skank;jota quest;charlie brown jr;sepultura;angra;krisiun;raimundos;ivete sangalo;anitta;marisa monte;caetano veloso;gilberto gil;djavan;roberto carlos;zeca pagodinho;racionais;racionais mc s;alok;ludmilla;gusttavo lima;jorge e mateus;jorge and mateus;marilia mendonca;henrique e juliano;henrique and juliano;thiaguinho;pericles;seu jorge;tim maia;milton nascimento;chico buarque;rita lee;os mutantes;barao vermelho;cazuza;engenheiros do hawaii;kid abelha;lulu santos;pitty;cpm 22;nx zero;ira;ultraje a rigor;nando reis;arnaldo antunes;tribalistas;maria bethania;gal costa;elis regina;alceu valenca;luiz gonzaga;belo;exaltasamba;sorriso maroto;ferrugem;matheus e kauan;ze neto e cristiano;zeze di camargo e luciano;chitaozinho e xororo;bruno e marrone;leonardo;wesley safadao;xand aviao;claudia leitte;daniela mercury;chiclete com banana;olodum;anavitoria;vitor kley;melim;luan santana;simone mendes;paula fernandes;planet hemp;o rappa;natiruts;armandinho;cidade negra;biquini cavadao;detonautas;los hermanos;fresno;emicida;criolo;baiana system;baianasystem;iza;pabllo vittar;gloria groove;joao gomes;ana castela;maiara e maraisa;dilsinho;revelacao;fundo de quintal;jorge ben jor;jorge ben;tom jobim;joao gilberto;vinicius de moraes;toquinho;ney matogrosso;secos e molhados;zelia duncan;adriana calcanhotto;ana carolina;lenine;chico science;nacao zumbi;mamonas assassinas;cassia eller;renato russo;frejat;roupa nova;rpm;blitz;lobao;erasmo carlos;wanderlea;fabio jr;ze ramalho;elba ramalho;dominguinhos;sandy e junior;sandy;xuxa;mc livinho;kevinho;matue;l7nnon;filipe ret;veigh;teto;orochi;djonga;marcelo d2;black alien;sabotage;mv bill;gabriel o pensador;tihuana;di ferrero;scalene;far from alaska;rock in rio brasil"));
    /**
     * Computed on the first getValue call and reused afterwards.
     */
    public static final kotlin.Lazy lazyGenreKeys = kotlin.LazyKt.lazy(LookupTable.countryAliasIndex);
    /**
     * findArtists scans this list in order and takes the first entry that fits, so entry order
     * decides between a shorter name and a longer name that begins with it.
     */
    public static final kotlin.Lazy lazyKnownArtists = kotlin.LazyKt.lazy(LookupTable.aliasKeys);
    /**
     * Run after NFD decomposition, which splits an accented letter into its base letter and a
     * combining mark; this regex then deletes those marks.
     */
    public static final kotlin.text.Regex DIACRITICS = new kotlin.text.Regex("\\p{Mn}+");
    /**
     * Apostrophes are deleted rather than turned into spaces, so the letters on both sides join
     * into one word.
     */
    public static final kotlin.text.Regex APOSTROPHES = new kotlin.text.Regex("['\\u2019`\\u00b4]");
    /**
     * Used only after lowercasing, so any uppercase letter would also count as a separator here.
     */
    public static final kotlin.text.Regex NON_ALNUM = new kotlin.text.Regex("[^a-z0-9]+");
    public static final kotlin.text.Regex WHITESPACE = new kotlin.text.Regex("\\s+");
    public static final kotlin.text.Regex CONCERT_PATTERN = new kotlin.text.Regex("concert|music|m[u\\u00fa]sica|musique|festival|\\bshows?\\b|karaok", kotlin.text.RegexOption.IGNORE_CASE);
    /**
     * Has no IGNORE_CASE, so it matches lowercase text such as normalizeTitle output. For example,
     * "L.I.V.E" normalizes to "l i v e", which the spaced alternative catches.
     */
    public static final kotlin.text.Regex LIVE_PATTERN = new kotlin.text.Regex("\\blive (at|in|from|on)\\b|\\bin concert\\b|\\bconcert\\b|unplugged|glastonbury|wacken|hellfest|rock in rio|lollapalooza|reading and leeds|radio 2 in the park|isle of wight|woodstock|monsters of rock|rockpalast|full concert|world tour|tour live|\\bthe tour\\b|\\bl i v e\\b|ao vivo|acustico|\\bdvd\\b|live aid|madison square garden|wembley|royal albert hall|red rocks|slane castle|knebworth|donington");
    public static final kotlin.text.Regex NON_CONCERT_PATTERN = new kotlin.text.Regex("\\bawards?\\b|induction ceremony|red carpet|documentar|in (his|her) own words|\\bin her words\\b|on his terms|\\bthe musical\\b|\\bthe movie\\b|\\bbiopic\\b|\\bthe story\\b|\\bstory of\\b|making of|\\bfinal act\\b|return of the king|\\btrailer\\b");
    /**
     * Splits at a dash, en dash, em dash or pipe with whitespace on both sides, or at any colon,
     * pipe or comma. "Metallica - Live: Seattle" gives "Metallica", "Live" and " Seattle"; "AC-DC"
     * stays whole because its hyphen has no spaces around it.
     */
    public static final kotlin.text.Regex SEPARATOR = new kotlin.text.Regex("\\s[-\\u2013\\u2014|]\\s|[:|,]|\\s-\\s");
    /**
     * Applied to normalized segments, so "Pyramid Stage Foo Fighters" becomes "foo fighters"
     * before the artist match.
     */
    public static final kotlin.text.Regex STAGE_PREFIX = new kotlin.text.Regex("^(pyramid|park|other|west|main|john peel|woodsies|avalon) stage ");
    /**
     * Needs the raw title, because its 2–4 letter pipe tag must be uppercase; it strips a leading
     * "[4K] " or "UK | ".
     */
    public static final kotlin.text.Regex TAG_PREFIX = new kotlin.text.Regex("^\\s*(?:\\[[^\\]]{1,12}\\]|[A-Z]{2,4}\\s*\\|)\\s*");
    public static final CategoryList SPLIT_RULE = new CategoryList(null, kotlin.collections.EmptyList.INSTANCE);
    public static final ConcurrentHashMap parsedTitleCache = new ConcurrentHashMap();
    public static final kotlin.text.Regex STOPWORDS_PATTERN = new kotlin.text.Regex("\\b(full concert|live|the|in|at|from|concert|en|and|4k|hd)\\b");
    /**
     * Plain substrings, including the accented "acústico" and the dotted "l.i.v.e", which
     * normalized text would not contain.
     */
    public static final List LIVE_KEYWORDS = CollectionsKt.listOf(new String[]{"live", "concert", "glastonbury", "wacken", "hellfest", "rock in rio", "lollapalooza", "reading", "radio 2", "isle of wight", "woodstock", "monsters of rock", "rockpalast", "tour", "unplugged", "ao vivo", "acustico", "ac\u00fastico", "dvd", "l.i.v.e", "wembley", "madison square", "albert hall", "red rocks", "slane", "knebworth", "donington"});
    /**
     * Artist key to genre string, filled by loadArtists.
     */
    public static final ConcurrentHashMap artistGenres = new ConcurrentHashMap();
    public static final Set seenArtists = ConcurrentHashMap.newKeySet();
    /**
     * Matches from the first noise word, or a year from 1900 to 2099, to the end of the text. In
     * "queen live at wembley 1986" the match starts at "live".
     */
    public static final kotlin.text.Regex TRAILING_NOISE_PATTERN = new kotlin.text.Regex("\\b(live|ao vivo|in concert|concert|at|from|unplugged|acustico|tour|full|em|no|na|dvd|show|(19|20)\\d\\d)\\b.*$");
    /**
     * Set before the file is read, so a load that fails is not retried.
     */
    public static volatile boolean artistsLoaded;
    /**
     * Artist key to cover URL; the value "-" means the artist has no cover.
     */
    public static final ConcurrentHashMap coverUrls = new ConcurrentHashMap();
    public static volatile boolean coversLoaded;

    /**
     * Takes a raw title. It strips a leading tag, splits at SEPARATOR, normalizes each segment and
     * removes any stage prefix, then looks for a known artist that equals the segment or begins it
     * followed by a space. "kiss" therefore matches "kiss live" but not "kissin". The result is in
     * segment order.
     */
    public static ArrayList findArtists(String str) {
        String e = TAG_PREFIX.replace(str, "");
        ArrayList arrayList = new ArrayList(2);
        int i = 0;
        for (Object obj : SEPARATOR.split(e, 0)) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str2 = (String) obj;
            String normalizeTitle = normalizeTitle(str2);
            // Empty segments, such as the gap between ": " and ",", are skipped, but the index
            // still advances. Snippet indexes therefore count raw segments.
            if (normalizeTitle.length() != 0) {
                String e2 = STAGE_PREFIX.replace(normalizeTitle, "");
                Iterator it = ((List) lazyKnownArtists.getValue()).iterator();
                Object next = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next2 = it.next();
                    String str3 = (String) next2;
                    if (Intrinsics.areEqual(e2, str3) || StringsKt.startsWith(e2, str3 + " ", false)) {
                        next = next2;
                        break;
                    }
                }
                String str4 = (String) next;
                if (str4 != null) {
                    // Each artist is kept only once, at its first segment
                    boolean alreadyFound = false;
                    for (Object found : arrayList) {
                        if (Intrinsics.areEqual(((Snippet) found).source, str4)) {
                            alreadyFound = true;
                            break;
                        }
                    }
                    if (!alreadyFound) {
                        // Keeps the segment index, the matched artist and the original text of the
                        // segment, trimmed but not normalized.
                        arrayList.add(new Snippet(i, str4, StringsKt.trim(str2).toString()));
                    }
                }
            }
            i = i2;
        }
        return arrayList;
    }

    public static File cacheFile(Context context, Credentials catalogSettings) {
        File filesDir = context.getFilesDir();
        // removePrefix drops "br_" only when the key starts with it; a key "br_x" gives the file
        // shows_grade_x.json in the app's files directory.
        return new File(filesDir, "shows_grade_" + (StringsKt.removePrefix(ServerKeys.keyFor(catalogSettings), "br_")) + ".json");
    }

    /**
     * Returns the distinct artists of the title in the order of the first segment each appears in;
     * an empty list means no segment matched.
     */
    public static ArrayList artistNames(String titulo) {
        Intrinsics.checkNotNullParameter(titulo, "titulo");
        ArrayList arrayList = findArtists(titulo);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (Object obj : arrayList) {
            arrayList2.add(((Snippet) obj).source);
        }
        return arrayList2;
    }

    /**
     * Expects the artist already in normalizeTitle form, because candidates are accepted only when
     * their normalized name equals it. Returns "-" when nothing matches; otherwise returns one
     * style genre, "brasil", or both, joined by a comma.
     */
    public static String fetchGenres(String str) throws HttpStatusException, InterruptedException, JSONException, IOException {
        Object next;
        JSONObject artistObject;
        // Both requests wait 1.1 s first, so calls made one after another send at most one
        // MusicBrainz request per second.
        Thread.sleep(1100L);
        // Searches for the exact phrase and keeps at most three candidates.
        JSONArray optJSONArray = HttpUtil.fetchJson("https://musicbrainz.org/ws/2/artist/?fmt=json&limit=3&query=".concat(HttpUtil.encodeUrlComponent("artist:\"" + str + "\""))).optJSONArray("artists");
        if (optJSONArray == null) {
            return "-";
        }
        int length = optJSONArray.length();
        int i = 0;
        // Takes the first candidate that has a score of at least 90 and a normalized name equal to
        // the input. If no candidate qualifies, artistObject stays null and the method returns
        // "-".
        while (true) {
            next = null;
            if (i >= length) {
                artistObject = null;
                break;
            }
            artistObject = optJSONArray.getJSONObject(i);
            if (artistObject.optInt("score") >= 90) {
                String optString = artistObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                if (Intrinsics.areEqual(normalizeTitle(optString), str)) {
                    break;
                }
            }
            i++;
        }
        if (artistObject == null) {
            return "-";
        }
        Thread.sleep(1100L);
        JSONObject fetchJson = HttpUtil.fetchJson("https://musicbrainz.org/ws/2/artist/" + artistObject.getString("id") + "?fmt=json&inc=genres+tags");
        // Curated genres are preferred; an empty or absent genres array falls back to the
        // free-form tags.
        JSONArray optJSONArray2 = fetchJson.optJSONArray("genres");
        if (optJSONArray2 != null) {
            if (!(optJSONArray2.length() > 0)) {
                optJSONArray2 = null;
            }
            if (optJSONArray2 == null) {
                optJSONArray2 = fetchJson.optJSONArray("tags");
            }
        } else {
            optJSONArray2 = fetchJson.optJSONArray("tags");
        }
        ArrayList arrayList = new ArrayList();
        if (optJSONArray2 != null) {
            int length2 = optJSONArray2.length();
            for (int i2 = 0; i2 < length2; i2++) {
                JSONObject jSONObject = optJSONArray2.getJSONObject(i2);
                String optString2 = jSONObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                String q = optString2.toLowerCase(Locale.ROOT);
                // A tag without a count reads as 0.
                Integer valueOf = Integer.valueOf(jSONObject.optInt("count"));
                arrayList.add(new kotlin.Pair(q, valueOf));
            }
        }
        if (arrayList.size() > 1) {
            // After this sort, only the first three names are examined below.
            CollectionsKt.sortWith(arrayList, new MatchSorter(12));
        }
        ArrayList arrayList2 = new ArrayList(2);
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList3.add((String) ((kotlin.Pair) it.next()).getFirst());
        }
        // The first of the top three tags that matches a genre decides it
        Iterator it2 = ((List) CollectionsKt.take(arrayList3, 3)).iterator();
        tags:
        while (it2.hasNext()) {
            // Within one tag, metal is checked first, then soul, rock and pop. So "funk metal"
            // gives metal and "pop punk" gives rock, because "punk" is in the rock list, which is
            // checked before pop.
            String str3 = (String) it2.next();
            if (StringsKt.contains(str3, "metal", false)) {
                next = "metal";
                break;
            }
            Iterator it3 = CollectionsKt.listOf(new String[]{"soul", "r&b", "funk", "disco", "rhythm and blues", "motown", "acid jazz"}).iterator();
            while (it3.hasNext()) {
                if (StringsKt.contains(str3, (String) it3.next(), false)) {
                    next = "soul";
                    break tags;
                }
            }
            Iterator it4 = CollectionsKt.listOf(new String[]{"rock", "punk", "grunge", "indie", "new wave", "britpop", "post-punk", "alternative", "shoegaze"}).iterator();
            while (it4.hasNext()) {
                if (StringsKt.contains(str3, (String) it4.next(), false)) {
                    next = "rock";
                    break tags;
                }
            }
            Iterator it5 = CollectionsKt.listOf(new String[]{"pop", "synth", "dance", "boy band"}).iterator();
            while (it5.hasNext()) {
                if (StringsKt.contains(str3, (String) it5.next(), false)) {
                    next = "pop";
                    break tags;
                }
            }
        }
        String str4 = (String) next;
        if (str4 != null) {
            arrayList2.add(str4);
        }
        // The country check is separate from the style check, so a Brazilian rock artist yields
        // "rock,brasil", and a Brazilian artist with no matching tag yields "brasil" alone.
        if (Intrinsics.areEqual(artistObject.optString("country"), "BR") || Intrinsics.areEqual(fetchJson.optString("country"), "BR")) {
            arrayList2.add("brasil");
        }
        if (arrayList2.isEmpty()) {
            return "-";
        }
        // The limit of -1 means nothing is truncated; the result holds at most two entries.
        return CollectionsKt.joinToString(arrayList2, ",", "", "", -1, "...", null);
    }

    /**
     * Lowercases the text, turns "&amp;" and "&" into " and ", removes accents and apostrophes,
     * turns every other run of non-alphanumerics into one space, and trims. For example, "Guns N'
     * Roses" becomes "guns n roses" and "Mötley Crüe" becomes "motley crue".
     */
    public static String normalizeTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "s");
        // Locale.ROOT below keeps lowercasing the same on every device locale, for example for the
        // Turkish dotted and dotless i.
        String normalize = Normalizer.normalize(str, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");
        String e = DIACRITICS.replace(normalize, "");
        Locale locale = Locale.ROOT;
        // "&amp;" is handled before the bare "&". In the other order, the entity would leave "amp"
        // behind as a word.
        return StringsKt.trim(WHITESPACE.replace(NON_ALNUM.replace(APOSTROPHES.replace(StringsKt.replace(StringsKt.replace(e.toLowerCase(locale), "&amp;", " and ", false), "&", " and ", false), ""), " "), " ")).toString();
    }

    /**
     * Uses only the first artist found in the title. Returns null when no artist matches, when the
     * artist has no cover entry, or when the entry is "-".
     */
    public final String coverFor(CatalogActivity catalogActivity, String str) {
        String str2;
        Intrinsics.checkNotNullParameter(str, "titulo");
        loadCovers(catalogActivity);
        String str3 = (String) CollectionsKt.firstOrNull(artistNames(str));
        if (str3 == null || (str2 = (String) coverUrls.get(str3)) == null || Intrinsics.areEqual(str2, "-")) {
            return null;
        }
        return str2;
    }

    /**
     * Synchronized with the flag, so only the first call reads shows_artistas.json, even when
     * calls come from several threads. A missing or malformed file is caught and discarded, which
     * leaves the map empty or partly filled. Entries read before the failure stay in the map.
     */
    public final synchronized void loadArtists(Context catalogActivity) {
        if (artistsLoaded) {
            return;
        }
        artistsLoaded = true;
        try {
            JSONObject jSONObject = new JSONObject(FilesKt.readText(new File(catalogActivity.getFilesDir(), "shows_artistas.json"), Charsets.UTF_8));
            Iterator<String> keys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                String next = keys.next();
                ConcurrentHashMap concurrentHashMap = artistGenres;
                Intrinsics.checkNotNull(next);
                String string = jSONObject.getString(next);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                concurrentHashMap.put(next, string);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    /**
     * Works the same way as loadArtists, reading shows_capas.json into coverUrls once.
     */
    public final synchronized void loadCovers(CatalogActivity catalogActivity) {
        if (coversLoaded) {
            return;
        }
        coversLoaded = true;
        try {
            JSONObject jSONObject = new JSONObject(FilesKt.readText(new File(catalogActivity.getFilesDir(), "shows_capas.json"), Charsets.UTF_8));
            Iterator<String> keys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                String next = keys.next();
                ConcurrentHashMap concurrentHashMap = coverUrls;
                Intrinsics.checkNotNull(next);
                String string = jSONObject.getString(next);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                concurrentHashMap.put(next, string);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
