package app.media;

import java.util.Locale;

public final class TextFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public static final TextFunction msToMinutes = new TextFunction(0);
   public static final TextFunction capitalize = new TextFunction(1);
   public static final TextFunction entityDecoder = new TextFunction(2);
   public final int kind;

   public TextFunction(int kind) {
      super(1);
      this.kind = kind;
   }

   /**
    * kind selects the conversion: 0 takes seconds, 1 takes a string, and any other value takes a
    * regex match.
    */
   public final Object invoke(Object value) {
      switch (this.kind) {
         case 0:
            // Seconds since epoch to minutes in the local time zone.
            long millis = ((Number)value).longValue() * 1000;
            return (millis + FightAgenda.timeZone.getOffset(millis)) / 60000L;
         case 1:
            String text = (String)value;
            z4.a.M(text, "p");
            // Only the exact lowercase "ufc" is special-cased, and the empty string is returned
            // unchanged.
            if (z4.a.q(text, "ufc")) {
               return "UFC";
            } else if (text.length() > 0) {
               char firstChar = text.charAt(0);
               Locale locale = Locale.ROOT;
               z4.a.L(locale, "ROOT");
               String first = String.valueOf(z4.a.R1(firstChar, locale));
               String rest = text.substring(1);
               z4.a.L(rest, "substring(...)");
               return first + rest;
            } else {
               return text;
            }
         default:
            kotlin.text.MatchResult match = (kotlin.text.MatchResult)value;
            z4.a.M(match, "it");
            String entity = (String)match.getGroupValues().get(1);
            if (z4.a.q(entity, "amp")) {
               return "&";
            } else {
               // Group 1 is the entity name: "amp" gives "&", "quot" gives a double quote, and
               // anything else an apostrophe.
               return z4.a.q(entity, "quot") ? "\"" : "'";
            }
      }
   }
}
