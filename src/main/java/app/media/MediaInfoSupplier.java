/*
 * Computes one derived value of a VodItem on demand, chosen by kind. invoke returns a release year
 * for 0, a rating for 8, a list of name tokens for 5 and for any kind it does not list, and a
 * string from stringValue for the rest. stringValue and listValues switch on the same kind:
 * stringValue's default branch serves kind 7, and listValues' default serves every kind but 5.
 */
package app.media;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class MediaInfoSupplier extends Lambda implements Function0 {
    public final int kind;
    public final VodItem source;

    public MediaInfoSupplier(VodItem source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    public final String stringValue() {
        switch (this.kind) {
            case 1:
                // file name of a TMDB image, without extension
                String tmdbId = null;
                // Only covers hosted on image.tmdb.org qualify; the last path segment is cut at
                // its first dot, and names shorter than 20 characters give null, e.g.
                // ".../w500/abc.jpg" yields "abc", which is too short.
                if (StringsKt.contains(this.source.cover, "image.tmdb.org", false)) {
                    String imageUrl = this.source.cover;
                    String lastSegment = StringsKt.substringAfterLast(imageUrl, '/', imageUrl);
                    String fileName = StringsKt.substringBefore(lastSegment, '.', lastSegment);
                    if (fileName.length() >= 20) {
                        tmdbId = fileName;
                    }
                }
                return tmdbId;
            case 2:
                return "n" + this.source.primaryKey();
            case 3:
                return this.source.primaryKey() + "|" + this.source.secondaryKey();
            case 4:
                // A stored key wins; only when it is null is the name normalized through
                // GenreNormalizer.
                String key = this.source.savedKey;
                if (key == null) {
                    key = GenreNormalizer.normalizeTitle(this.source.name);
                }
                return key;
            case 6:
                return VodItem.normalize(this.source, this.source.name);
            default:
                // Kind 7 and any other unmatched kind: the sort key with every NON_ALNUM match
                // removed.
                return VodItem.NON_ALNUM.replace((String) this.source.sortKey.getValue(), "");
        }
    }

    public final List listValues() {
        switch (this.kind) {
            case 5:
                // Each alternative name is normalized and stripped of NON_ALNUM matches, one
                // output per input name, in the same order.
                Iterable versions = this.source.otherNames;
                ArrayList cleaned = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(versions, 10));
                for (Object obj : this.source.otherNames) {
                    String text = VodItem.normalize(this.source, (String) obj);
                    cleaned.add(VodItem.NON_ALNUM.replace(text, ""));
                }
                return cleaned;
            default:
                List words = VodItem.splitWords((String) this.source.sortKey.getValue());
                Iterable iterable = this.source.otherNames;
                ArrayList normalized = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    normalized.add(VodItem.normalize(this.source, (String) iterator.next()));
                }
                // Normalized alternative names come first, then the sort key's words; each is
                // split on NON_ALNUM_RUN and empty pieces are dropped, while duplicates are kept.
                ArrayList<String> intersect = (ArrayList) kotlin.collections.CollectionsKt.plus(normalized, words);
                ArrayList parts = new ArrayList();
                for (String str : intersect) {
                    CollectionsKt.addAll(parts, VodItem.NON_ALNUM_RUN.split(str, 0));
                }
                ArrayList nonEmpty = new ArrayList();
                for (Object obj : parts) {
                    Object value = obj;
                    if (((String) value).length() > 0) {
                        nonEmpty.add(obj);
                    }
                }
                return nonEmpty;
        }
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int year = this.source.savedYear;
                // A stored year of zero or more is returned as is; a negative value means none is
                // stored and the year is derived.
                if (year >= 0) {
                    return year;
                }
                // The first four characters of releaseDate count only above 1900, e.g.
                // "2019-05-01" gives 2019 while "1900" or "abcd" falls through.
                Integer fromDate = StringsKt.toIntOrNull(StringsKt.take(this.source.releaseDate, 4));
                int intValue = 0;
                if (fromDate == null || fromDate.intValue() <= 1900) {
                    fromDate = null;
                }
                if (fromDate != null) {
                    return fromDate;
                }
                // last year in parentheses within the name
                Iterator matches = VodItem.YEAR_IN_PARENS.findAll(this.source.name, 0).iterator();
                Object last = null;
                while (matches.hasNext()) {
                    last = matches.next();
                }
                MatchResult lastMatch = (MatchResult) last;
                Integer num = null;
                String str = lastMatch == null ? null : (String) lastMatch.getGroupValues().get(1);
                Integer fromParens = str == null ? null : StringsKt.toIntOrNull(str);
                if (fromParens != null) {
                    return fromParens;
                }
                MatchResult trailing = VodItem.TRAILING_YEAR.find(this.source.name, 0);
                String trailingYear = trailing == null ? null : (String) trailing.getGroupValues().get(1);
                Integer fromTrailing = trailingYear == null ? null : StringsKt.toIntOrNull(trailingYear);
                // A trailing year is accepted only within 1900 to 2100 inclusive; with no usable
                // year at all the result is 0.
                if (fromTrailing != null && 1900 <= (intValue = fromTrailing.intValue()) && intValue < 2101) {
                    num = fromTrailing;
                }
                return num != null ? num.intValue() : 0;
            case 1:
                return stringValue();
            case 2:
                return stringValue();
            case 3:
                return stringValue();
            case 4:
                return stringValue();
            case 5:
                return listValues();
            case 6:
                return stringValue();
            case 7:
                return stringValue();
            case 8:
                // A comma is read as a decimal point, so "7,5" gives 7.5; values outside (0, 10],
                // such as "0" or "11", and unparseable text all give 0.0.
                Double parsed = StringsKt.toDoubleOrNull(StringsKt.replace(this.source.rating, ',', '.', false));
                double score = 0.0d;
                if (parsed == null) {
                    return Double.valueOf(0.0d);
                }
                double value = parsed.doubleValue();
                if (value <= 0.0d || value > 10.0d) {
                    parsed = null;
                }
                if (parsed != null) {
                    score = parsed.doubleValue();
                }
                return Double.valueOf(score);
            default:
                return listValues();
        }
    }
}
