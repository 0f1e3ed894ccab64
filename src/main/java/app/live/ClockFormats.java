/*
 * Formats Unix times given in seconds as 24-hour hour:minute text in the pt-BR locale and the
 * device's default time zone.
 */
package app.live;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ClockFormats {
    public static final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm", UiHelpers.brazilLocale);

    public static final String formatTime(long seconds) {
        Date date = new Date(seconds * 1000);
        String str = clockFormat.format(date);
        return str;
    }
}
