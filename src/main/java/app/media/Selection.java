/*
 * Holds an EventInfo, a Channel, a label and a flag. Each argument is stored as given, with no
 * checks.
 */
package app.media;

public final class Selection {

    public final EventInfo first;
    public final Channel second;
    public final String label;
    public final boolean flagged;

    public Selection(EventInfo first, Channel second, String label, boolean flagged) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.flagged = flagged;
    }
}
