/*
 * Builds a channel tile that shows a short upper-case name with an optional subtitle, and a logo
 * image drawn over them. bindChannel derives the label text from the channel name. It then asks
 * logoCandidates for an ordered, de-duplicated list of logo URLs drawn from the channel's own
 * icon, the LogoCache lookup tables and the EPG icons, each passed through Palette.logoUrl.
 * loadLogo tries these URLs one at a time through Coil, and ChannelLogoCallback moves to the next
 * index after each failure. currentChannels is the state shared with the callback: it holds the
 * list being tried and decides whether a late result still applies.
 */
package app.live;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transition.Transition;
import coil.util.CoilUtils;

import app.media.Channel;
import app.media.EpgLoader;
import app.media.LoadState;
import app.media.LogoCache;
import app.media.PlaylistPage;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChannelTileView2 extends FrameLayout {
    public final LinearLayout container;
    /**
     * Holds the candidate list last passed to loadLogo by bindChannel, or null after binding null.
     * ChannelLogoCallback compares against it by reference.
     */
    public List currentChannels;
    public final ImageView logoView;
    public final TextView nameView;
    /**
     * Base label size in sp. bindChannel applies 0.8 times this value to labels longer than six
     * characters.
     */
    public final float textSize;
    public final TextView subtitleView;

    /**
     * f is the name size in sp and f2 goes straight to the outline background. Both the text
     * column and the logo view fill the tile, and the logo view is added last, so it draws on top
     * of the text.
     */
    public ChannelTileView2(Context context, FightFonts fightFonts, final float f, float f2) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(fightFonts, "fonts");
        LinearLayout linearLayout = new LinearLayout(context);
        // The text column is vertical and centred both horizontally and vertically.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        this.container = linearLayout;
        TextView textView = new TextView(context);
        Typeface typeface = fightFonts.barlowCondensedSemibold;
        textView.setTypeface(typeface);
        int textColor = Palette.textColor;
        textView.setTextColor(textColor);
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(1);
        textView.setLetterSpacing(0.02f);
        this.nameView = textView;
        TextView textView2 = new TextView(context);
        textView2.setTypeface(typeface);
        // The subtitle uses the same text colour at 0.8 alpha and a fixed size of 1.05 times f in
        // sp, unlike nameView, which bindChannel resizes per label.
        textView2.setTextColor(Palette.withAlpha(textColor, 0.8f));
        textView2.setIncludeFontPadding(false);
        textView2.setTextSize(2, f * 1.05f);
        this.subtitleView = textView2;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Applies a 4 dp inset on every side of the logo.
        int i = UiHelpers.dp(context, 4.0f);
        imageView.setPadding(i, i, i, i);
        this.logoView = imageView;
        this.textSize = f;
        setBackground(new RoundedOutlineDrawable(context, f2, Palette.argbColor(0.1f, 255, 255, 255), Palette.argbColor(0.22f, 255, 255, 255), 16));
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
        // The logo is added last so it covers the text column; the callback toggles the column's
        // visibility depending on whether the logo loads.
        addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        // Marks the tile itself as not important for accessibility.
        setImportantForAccessibility(2);
    }

    // Loads the candidate logo at the given index; failures move on to the next one
    public final void loadLogo(int i, List candidates) {
        ImageView imageView = this.logoView;
        // Cancels any request still running on the view before clearing it, so a slower earlier
        // load cannot draw over the new attempt.
        CoilUtils.dispose(imageView);
        imageView.setImageDrawable(null);
        // An index past the end, including index 0 of an empty list, leaves the image empty. The
        // text column stays visible because bindChannel or the failing callback showed it first.
        String str = (String) CollectionsKt.getOrNull(candidates, i);
        if (str == null) {
            return;
        }
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
        builder.data(str);
        builder.target(imageView);
        // Images appear without any transition.
        builder.transitionFactory(Transition.Factory.NONE);
        // The same list serves as both the candidate list and the identity token checked against
        // currentChannels.
        builder.listener(new ChannelLogoCallback(this, candidates, i, candidates));
        imageLoader.enqueue(builder.build());
    }

    // Collects the logo URLs to try for a channel, in order of preference
    public static List logoCandidates(Channel channel) {
        // Insertion order is the try order, and a URL added a second time keeps its first
        // position.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        String iconUrl = channel.icon;
        // A blank icon counts as no icon.
        if (StringsKt.isBlank(iconUrl)) {
            iconUrl = null;
        }
        if (iconUrl != null) {
            LogoCache logoCache = LogoCache.INSTANCE;
            String rawName = channel.rawName;
            Intrinsics.checkNotNullParameter(rawName, "rawName");
            // The channel's own icon goes first only when LogoCache.matchIcon accepts it for this
            // name. Otherwise it is still added near the end, after the EPG icon.
            if (LogoCache.matchIcon(rawName, iconUrl) != null) {
                linkedHashSet.add(iconUrl);
            }
        }
        LogoCache logoCache2 = LogoCache.INSTANCE;
        String rawName2 = channel.rawName;
        Intrinsics.checkNotNullParameter(rawName2, "rawName");
        // An excluded name skips the whole LogoCache search and contributes no URLs.
        boolean excluded = LogoCache.isExcluded(rawName2);
        List list = kotlin.collections.CollectionsKt.emptyList();
        if (!excluded) {
            ConcurrentHashMap concurrentHashMap = LogoCache.candidateCache;
            // Results are cached per raw name in a shared concurrent map, so the search below runs
            // once per name.
            Object obj = concurrentHashMap.get(rawName2);
            if (obj == null) {
                // tokenize with true gives the word list every later stage uses; with false it
                // only builds the first lookup key below.
                ArrayList tokens = LogoCache.tokenize(rawName2, true);
                // With no words, list stays the empty list, and that empty list is still cached
                // for the name.
                if (!tokens.isEmpty()) {
                    AbstractCollection linkedHashSet2 = new LinkedHashSet();
                    Map map = LogoCache.channelNames;
                    Map map2 = LogoCache.channelLogos;
                    Map map3 = LogoCache.mediaReplacements;
                    // Every key in this search is the words joined with no separator. This first
                    // key is looked up in channelLogos and then channelNames, and a hit becomes
                    // the primary logo.
                    String slug = CollectionsKt.joinToString(LogoCache.tokenize(rawName2, false), "", "", "", -1, "...", null);
                    String match = (String) map2.get(slug);
                    if (match == null) {
                        match = (String) map.get(slug);
                    }
                    kotlin.Pair result;
                    // The search block yields a pair. The first item is a primary logo added ahead
                    // of the other catalog logos; the second is a secondary logo added last, after
                    // the page match. Each stage stops at its first hit, so at most one item of
                    // the pair is non-null.
                    search: {
                        if (match == null) {
                            List wholeName = CollectionsKt.listOf(tokens);
                            // The second stage tries each variant from LogoCache.variants, then
                            // the whole token list. Each key is looked up in channelLogos and
                            // channelNames and, for keys of four or more characters, with a "tv"
                            // prefix in channelLogos and mediaReplacements.
                            Iterator variants = CollectionsKt.plus(LogoCache.variants(tokens), wholeName).iterator();
                            String found;
                            do {
                                if (!variants.hasNext()) {
                                    // Trailing parts of the name
                                    int size = tokens.size();
                                    // For tokens [abc, news, hd], this tries "newshd" and then
                                    // "hd", and "hd" is skipped because it is under three
                                    // characters. A suffix made only of stop words is also
                                    // skipped. A hit in channelLogos or mediaReplacements becomes
                                    // the primary logo.
                                    suffixes: for (int start = 1; start < size; start++) {
                                        List suffix = tokens.subList(start, tokens.size());
                                        String suffixKey = CollectionsKt.joinToString(suffix, "", "", "", -1, "...", null);
                                        if (suffixKey.length() >= 3 && !suffix.isEmpty()) {
                                            Iterator suffixIterator = suffix.iterator();
                                            String suffixWord;
                                            do {
                                                if (!suffixIterator.hasNext()) {
                                                    continue suffixes;
                                                }
                                                suffixWord = (String) suffixIterator.next();
                                            } while (LogoCache.stopWords.contains(suffixWord));
                                            String suffixLogo = (String) map2.get(suffixKey);
                                            if (suffixLogo == null) {
                                                suffixLogo = (String) map3.get(suffixKey);
                                            }
                                            if (suffixLogo != null) {
                                                result = new kotlin.Pair(suffixLogo, null);
                                                break search;
                                            }
                                        }
                                    }
                                    // Leading parts of the name
                                    int end = tokens.size() - 1;
                                    // Prefixes shrink from all words but the last down to the
                                    // first word alone. The walk gives up once a prefix is all
                                    // stop words or its key is under three characters, since any
                                    // shorter prefix would fail the same test.
                                    prefixes: while (end > 0) {
                                        List prefix = tokens.subList(0, end);
                                        if (prefix instanceof Collection && prefix.isEmpty()) {
                                            break;
                                        }
                                        Iterator prefixIterator = prefix.iterator();
                                        String prefixWord;
                                        do {
                                            if (!prefixIterator.hasNext()) {
                                                break prefixes;
                                            }
                                            prefixWord = (String) prefixIterator.next();
                                        } while (LogoCache.stopWords.contains(prefixWord));
                                        String prefixKey = CollectionsKt.joinToString(prefix, "", "", "", -1, "...", null);
                                        if (prefixKey.length() < 3) {
                                            break;
                                        }
                                        // Lookup order is channelLogos, mediaReplacements, both
                                        // again with a "tv" prefix, and then mediaCategories.
                                        String prefixLogo = (String) map2.get(prefixKey);
                                        if (prefixLogo == null) {
                                            prefixLogo = (String) map3.get(prefixKey);
                                            if (prefixLogo == null) {
                                                prefixLogo = (String) map2.get("tv".concat(prefixKey));
                                                if (prefixLogo == null) {
                                                    prefixLogo = (String) map3.get("tv".concat(prefixKey));
                                                    if (prefixLogo == null) {
                                                        prefixLogo = (String) LogoCache.mediaCategories.get(prefixKey);
                                                        if (prefixLogo == null) {
                                                            end--;
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A prefix hit is kept as the secondary logo only if the
                                        // dropped trailing words pass hasQualifierSuffix;
                                        // otherwise the search still ends here with no logo. For
                                        // [abc, news, hd] matching on "abc", the words [news, hd]
                                        // are checked.
                                        String qualifiedLogo = !LogoCache.hasQualifierSuffix(tokens.subList(end, tokens.size())) ? null : prefixLogo;
                                        result = new kotlin.Pair(null, qualifiedLogo);
                                        break search;
                                    }
                                    // The whole joined name is tried next in errorLogos, then
                                    // channelNames, and a hit becomes the secondary logo.
                                    String fullKey = CollectionsKt.joinToString(tokens, "", "", "", -1, "...", null);
                                    String fullLogo = (String) LogoCache.errorLogos.get(fullKey);
                                    if (fullLogo == null) {
                                        fullLogo = (String) LogoCache.channelNames.get(fullKey);
                                    }
                                    if (fullLogo != null) {
                                        result = new kotlin.Pair(null, fullLogo);
                                        break search;
                                    }
                                    // The last stage repeats the prefix walk against errorLogos
                                    // and mediaCategories, with the same length, stop-word and
                                    // qualifier rules.
                                    int fallbackEnd = tokens.size() - 1;
                                    fallbackPrefixes: while (fallbackEnd > 0) {
                                        List fallbackPrefix = tokens.subList(0, fallbackEnd);
                                        if (fallbackPrefix instanceof Collection && fallbackPrefix.isEmpty()) {
                                            break;
                                        }
                                        Iterator fallbackIterator = fallbackPrefix.iterator();
                                        String fallbackWord;
                                        do {
                                            if (!fallbackIterator.hasNext()) {
                                                break fallbackPrefixes;
                                            }
                                            fallbackWord = (String) fallbackIterator.next();
                                        } while (LogoCache.stopWords.contains(fallbackWord));
                                        String fallbackKey = CollectionsKt.joinToString(fallbackPrefix, "", "", "", -1, "...", null);
                                        if (fallbackKey.length() < 3) {
                                            break;
                                        }
                                        String fallbackLogo = (String) LogoCache.errorLogos.get(fallbackKey);
                                        if (fallbackLogo == null) {
                                            fallbackLogo = (String) LogoCache.mediaCategories.get(fallbackKey);
                                            if (fallbackLogo == null) {
                                                fallbackEnd--;
                                                continue;
                                            }
                                        }
                                        String qualifiedFallback = LogoCache.hasQualifierSuffix(tokens.subList(fallbackEnd, tokens.size())) ? fallbackLogo : null;
                                        result = new kotlin.Pair(null, qualifiedFallback);
                                        break search;
                                    }
                                    result = new kotlin.Pair(null, null);
                                    break search;
                                }
                                // Per-variant lookup for the second stage. A null result moves on
                                // to the next variant, and running out of variants falls through
                                // to the suffix search above.
                                String iconPath = CollectionsKt.joinToString((List) variants.next(), "", "", "", -1, "...", null);
                                found = (String) map2.get(iconPath);
                                if (found == null) {
                                    found = (String) map.get(iconPath);
                                    if (found == null) {
                                        // Keys shorter than four characters are not tried with the
                                        // "tv" prefix.
                                        if (iconPath.length() >= 4) {
                                            found = (String) map2.get("tv".concat(iconPath));
                                            if (found == null) {
                                                found = (String) map3.get("tv".concat(iconPath));
                                            }
                                        } else {
                                            found = null;
                                        }
                                    }
                                }
                            } while (found == null);
                            result = new kotlin.Pair(found, null);
                        } else {
                            result = new kotlin.Pair(match, null);
                        }
                    }
                    String primaryLogo = (String) result.getFirst();
                    String secondaryLogo = (String) result.getSecond();
                    // The primary logo leads this name's cached list.
                    if (primaryLogo != null) {
                        linkedHashSet2.add(primaryLogo);
                    }
                    List wholeTokens = CollectionsKt.listOf(tokens);
                    // Each variant, then the whole token list, can add up to three catalog logos,
                    // in the order bestIptvOrgLogos (keyed on normalized words), communityLogos,
                    // then otherServerLogos.
                    for (List variant : (ArrayList<List>) CollectionsKt.plus(LogoCache.variants(tokens), wholeTokens)) {
                        String normalizedLogo = (String) LogoCache.bestIptvOrgLogos.get(CollectionsKt.joinToString(LogoCache.normalize(variant), "", "", "", -1, "...", null));
                        if (normalizedLogo != null) {
                            linkedHashSet2.add(normalizedLogo);
                        }
                        String variantLogo = (String) LogoCache.communityLogos.get(CollectionsKt.joinToString(variant, "", "", "", -1, "...", null));
                        if (variantLogo != null) {
                            linkedHashSet2.add(variantLogo);
                        }
                        String extraLogo = (String) LogoCache.otherServerLogos.get(CollectionsKt.joinToString(variant, "", "", "", -1, "...", null));
                        if (extraLogo != null) {
                            linkedHashSet2.add(extraLogo);
                        }
                    }
                    // Best-ranked page whose words match the channel name
                    List normalizedTokens = LogoCache.normalize(tokens);
                    List extraPages = LogoCache.ignoredSuffixes;
                    PlaylistPage bestPage = null;
                    // Pages from iptvOrgChannels and then ignoredSuffixes are compared word by
                    // word with the normalized name. Among the pages that pass, the lowest rank
                    // wins.
                    pages: for (PlaylistPage page : (ArrayList<PlaylistPage>) CollectionsKt.plus(LogoCache.iptvOrgChannels, extraPages)) {
                        List pageTokens = LogoCache.normalize(page.words);
                        // Pages with the same word count are compared directly. A page with
                        // exactly one extra word first has one word removed. Any other difference
                        // in count rules the page out.
                        int extra = pageTokens.size() - normalizedTokens.size();
                        if (extra != 0) {
                            if (extra != 1) {
                                continue;
                            }
                            Iterator pageIterator = pageTokens.iterator();
                            int skip = 0;
                            while (true) {
                                located: {
                                    if (pageIterator.hasNext()) {
                                        String pageToken = (String) pageIterator.next();
                                        // A removable word has at most three characters, contains
                                        // a non-digit and does not occur in the name; the first
                                        // such word is removed. For name [city, news] and page
                                        // [city, newsroom, de], city and newsroom are passed over
                                        // and de at index 2 is removed. Short all-digit words are
                                        // never removed.
                                        if (pageToken.length() <= 3) {
                                            for (int pos = 0; pos < pageToken.length(); pos++) {
                                                if (!Character.isDigit(pageToken.charAt(pos))) {
                                                    if (!normalizedTokens.contains(pageToken)) {
                                                        break located;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        skip++;
                                        continue;
                                    }
                                    // Reached when no page word can be removed; -1 marks the page
                                    // as unmatched, and it is skipped.
                                    skip = -1;
                                }
                                if (skip >= 0) {
                                    List head = pageTokens.subList(0, skip);
                                    skip++;
                                    // Rebuilds the page words without the removed one, so both
                                    // lists now have equal length.
                                    pageTokens = (ArrayList) CollectionsKt.plus(head, pageTokens.subList(skip, pageTokens.size()));
                                    break;
                                }
                                continue pages;
                            }
                        }
                        if (pageTokens.size() == normalizedTokens.size()) {
                            // These are the indices of the name words; with equal lengths they
                            // index both lists.
                            kotlin.ranges.IntProgression indices = CollectionsKt.getIndices(normalizedTokens);
                            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                                Iterator indexIterator = indices.iterator();
                                while (((kotlin.collections.IntIterator) indexIterator).hasNext()) {
                                    int index = ((kotlin.collections.IntIterator) indexIterator).nextInt();
                                    String ownWord = (String) normalizedTokens.get(index);
                                    String pageWord = (String) pageTokens.get(index);
                                    // Each position must match exactly, or the page word must
                                    // start with a name word of three or more characters, or end
                                    // with a name word of four or more. In the example, news (four
                                    // characters) is a prefix of newsroom, so the page passes.
                                    if (!Intrinsics.areEqual(ownWord, pageWord) && ((ownWord.length() < 3 || !StringsKt.startsWith(pageWord, ownWord, false))
                                            && (ownWord.length() < 4 || !StringsKt.endsWith(pageWord, ownWord, false)))) {
                                        continue pages;
                                    }
                                }
                            }
                            // Names with short words also need one word that matches exactly
                            shortWords: {
                                if (!normalizedTokens.isEmpty()) {
                                    Iterator lengthIterator = normalizedTokens.iterator();
                                    do {
                                        if (!lengthIterator.hasNext()) {
                                            break shortWords;
                                        }
                                    } while (((String) lengthIterator.next()).length() >= 3);
                                    // Reached only when some name word is under three characters.
                                    // At least one position must then match exactly, and a page
                                    // with no exact match is skipped.
                                    kotlin.ranges.IntProgression shortIndices = CollectionsKt.getIndices(normalizedTokens);
                                    if (shortIndices instanceof Collection && ((Collection) shortIndices).isEmpty()) {
                                        continue;
                                    }
                                    Iterator shortIterator = shortIndices.iterator();
                                    int shortIndex;
                                    do {
                                        if (!((kotlin.collections.IntIterator) shortIterator).hasNext()) {
                                            continue pages;
                                        }
                                        shortIndex = ((kotlin.collections.IntIterator) shortIterator).nextInt();
                                    } while (!Intrinsics.areEqual(normalizedTokens.get(shortIndex), pageTokens.get(shortIndex)));
                                }
                            }
                            // The strict comparison keeps the earlier page when ranks are equal.
                            if (bestPage == null || page.rank < bestPage.rank) {
                                bestPage = page;
                            }
                        }
                    }
                    String pageLogo;
                    if (bestPage != null) {
                        pageLogo = bestPage.logo;
                    } else {
                        pageLogo = null;
                    }
                    if (pageLogo != null) {
                        linkedHashSet2.add(pageLogo);
                    }
                    // The secondary logo from the prefix or whole-name stages comes last among
                    // this name's URLs.
                    if (secondaryLogo != null) {
                        linkedHashSet2.add(secondaryLogo);
                    }
                    list = CollectionsKt.toList(linkedHashSet2);
                }
                // When two threads build the same name, putIfAbsent keeps whichever list reached
                // the cache first, and both callers then use that list.
                obj = concurrentHashMap.putIfAbsent(rawName2, list);
                if (obj == null) {
                    obj = list;
                }
            }
            list = (List) obj;
        }
        // The LogoCache list follows the accepted channel icon, if any.
        linkedHashSet.addAll(list);
        EpgLoader epgLoader = EpgLoader.INSTANCE;
        String epgLogo;
        // EPG icons are used only once EpgLoader reports READY.
        if (EpgLoader.state != LoadState.READY) {
            epgLogo = null;
        } else {
            // The EPG id is found from the raw name. With a non-empty id, the icon by id is
            // preferred and the icon keyed by name is the fallback; the name key is also used when
            // there is no id.
            String epgId = (String) EpgLoader.channelIds.get(EpgLoader.idKey(channel.rawName));
            if (epgId == null || epgId.length() <= 0) {
                epgId = null;
            }
            if (epgId != null) {
                epgLogo = (String) EpgLoader.iconsById.get(epgId);
                if (epgLogo == null) {
                    epgLogo = (String) EpgLoader.iconsByName.get(EpgLoader.nameKey(channel.rawName));
                }
            } else {
                epgLogo = (String) EpgLoader.iconsByName.get(EpgLoader.nameKey(channel.rawName));
            }
        }
        if (epgLogo != null) {
            linkedHashSet.add(epgLogo);
        }
        // Re-adding the channel icon does nothing if it was accepted at the start; otherwise it
        // becomes the last fallback.
        if (iconUrl != null) {
            linkedHashSet.add(iconUrl);
        }
        // Each collected value goes through Palette.logoUrl and null results are dropped. distinct
        // then removes repeats that different inputs mapped to the same URL.
        ArrayList arrayList2 = new ArrayList();
        for (String str11 : (LinkedHashSet<String>) linkedHashSet) {
            int i6 = Palette.colorBackground;
            String url = Palette.logoUrl(str11);
            if (url != null) {
                arrayList2.add(url);
            }
        }
        return CollectionsKt.distinct(arrayList2);
    }

    /**
     * Clears the tile for null. Otherwise it sets the label and subtitle from the channel name and
     * starts logo loading, unless the same candidates are already displayed.
     */
    public final void bindChannel(Channel channel) {
        if (channel == null) {
            CoilUtils.dispose(this.logoView);
            this.logoView.setImageDrawable(null);
            this.nameView.setText("");
            this.subtitleView.setVisibility(8);
            // Null here makes any callback still running for the previous list do nothing.
            this.currentChannels = null;
            return;
        }
        String trimmedName = channel.name;
        Intrinsics.checkNotNullParameter(trimmedName, "name");
        String str = StringsKt.trim(trimmedName).toString();
        // Palette.trailingNumberPattern splits the trimmed name: group one gives the base name,
        // and group two, when non-empty, becomes the subtitle.
        kotlin.text.MatchResult matchResult = Palette.trailingNumberPattern.find(str, 0);
        String baseName = matchResult != null ? (String) matchResult.getGroupValues().get(1) : null;
        if (baseName == null) {
            baseName = "";
        }
        String subtitle = null;
        if (matchResult != null) {
            String group = (String) matchResult.getGroupValues().get(2);
            if (group != null && group.length() > 0) {
                subtitle = group;
            }
        }
        // The base name is split on runs of whitespace, and an empty base name yields a single
        // empty word.
        List words = new kotlin.text.Regex("\\s+").split(baseName, 0);
        String primary = (String) CollectionsKt.firstOrNull(words);
        if (primary == null) {
            primary = "";
        }
        // When the first word matches Palette.channelNamePattern and another word follows, the
        // second word becomes the label instead.
        if (Palette.channelNamePattern.matches(primary) && words.size() > 1) {
            primary = (String) words.get(1);
        }
        String upperCase = primary.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // The label is the chosen word upper-cased in the root locale and cut to nine characters.
        // Labels of seven to nine characters get 0.8 times the size; for example, eight letters at
        // size 20 are drawn at 16.
        String shortName = StringsKt.take(upperCase, 9);
        this.nameView.setText(shortName);
        this.nameView.setTextSize(2, shortName.length() > 6 ? this.textSize * 0.8f : this.textSize);
        this.subtitleView.setText(subtitle != null ? subtitle : "");
        // The subtitle is removed from layout when there is none.
        this.subtitleView.setVisibility(subtitle != null ? 0 : 8);
        List candidates = logoCandidates(channel);
        // Equality here is by content, so rebinding the same channel keeps the logo already shown.
        // When no drawable is present yet, loading restarts from the first URL.
        if (Intrinsics.areEqual(candidates, this.currentChannels) && this.logoView.getDrawable() != null) {
            return;
        }
        // The new list is stored before loading so its callbacks pass their reference check, and
        // the text column stays shown until a logo succeeds.
        this.currentChannels = candidates;
        this.container.setVisibility(0);
        loadLogo(0, candidates);
    }
}
