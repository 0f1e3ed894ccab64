package app.media;

/**
 * The name under which FightAgenda calls the project's text normalizer: it hands on to
 * EventParser.normalizeText (accents dropped, lower case).
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String s) {
        return EventParser.normalizeText(s);
    }
}
