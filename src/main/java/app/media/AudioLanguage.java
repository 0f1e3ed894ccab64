/*
 * Four audio choices as plain constants with no fields.
 */
package app.media;

public enum AudioLanguage {
    DUB,
    ENG,
    ORIGINAL,
    OUTRO;

    AudioLanguage() {
    }
}
