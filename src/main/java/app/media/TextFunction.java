/*
 * Three one-argument text helpers picked by a kind number: 0 turns epoch seconds into local
 * minutes, 1 capitalizes a word, and any other kind turns an entity match into a character.
 */
package app.media;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class TextFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public static final TextFunction msToMinutes = new TextFunction(0);
   public static final TextFunction capitalize = new TextFunction(1);
   public static final TextFunction entityDecoder = new TextFunction(2);
   public final int kind;

   public TextFunction(int kind) {
      super(1);
      this.kind = kind;
   }

   public final Object invoke(Object value) {
      switch (this.kind) {
         case 0:
            // Seconds since epoch to minutes in the local time zone.
            long millis = ((Number)value).longValue() * 1000;
            // Example: with a value of 60 and a zero offset, millis is 60000 and the result is 1;
            // with a +1 hour offset (3600000 ms) the result is (60000 + 3600000) / 60000 = 61.
            return (millis + FightAgenda.timeZone.getOffset(millis)) / 60000L;
         case 1:
            String text = (String)value;
            Intrinsics.checkNotNullParameter(text, "p");
            // "ufc" is written fully in upper case, other text only has its first character
            // title-cased ("boxe" becomes "Boxe"), and an empty string is returned as is.
            if (Intrinsics.areEqual(text, "ufc")) {
               return "UFC";
            } else if (text.length() > 0) {
               char firstChar = text.charAt(0);
               Locale locale = Locale.ROOT;
               Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
               String first = String.valueOf(CharsKt.titlecase(firstChar, locale));
               String rest = text.substring(1);
               Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
               return first + rest;
            } else {
               return text;
            }
         default:
            kotlin.text.MatchResult match = (kotlin.text.MatchResult)value;
            Intrinsics.checkNotNullParameter(match, "it");
            // The first capture group is the entity name: "amp" gives "&", "quot" gives a double
            // quote, and any other name gives an apostrophe.
            String entity = (String)match.getGroupValues().get(1);
            if (Intrinsics.areEqual(entity, "amp")) {
               return "&";
            } else {
               return Intrinsics.areEqual(entity, "quot") ? "\"" : "'";
            }
      }
   }
}
