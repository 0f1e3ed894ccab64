/*
 * Holds the app's shared colours as packed ARGB ints, the regexes used on channel names and image
 * URLs, and the helpers that build image URLs. argbColor and withAlpha turn an alpha fraction into
 * 0..255 with rounding, so 0.5 gives 128. Image URLs go through tmdbImageUrl, which rewrites
 * recognised TMDB paths to a chosen size, or through proxiedLogoUrl, which returns bare-IP URLs
 * unchanged and wraps any other non-blank URL in the logo proxy.
 */
package app.live;

import android.graphics.Color;

import app.http.HttpUtil;
import kotlin.text.StringsKt;

public final class Palette {
    public static final int colorBackground = Color.parseColor("#0B0E1A");
    public static final int colorTextPrimary = Color.parseColor("#F2EEEA");
    public static final int colorTextSecondary = Color.parseColor("#A9B0C8");
    public static final int colorTextMuted = Color.parseColor("#7A829C");
    public static final int colorAccentBlue = Color.parseColor("#5CC8FF");
    public static final int colorRed = Color.parseColor("#E25544");
    public static final int colorPeach = Color.parseColor("#F6D5BF");
    public static final int colorSalmon = Color.parseColor("#FFA597");
    // Opaque white.
    public static final int colorWhite = -1;
    public static final int surfaceLevel1 = argbColor(0.95f, 16, 20, 38);
    public static final int surfaceLevel2 = argbColor(0.93f, 12, 15, 30);
    public static final int surfaceLevel3 = argbColor(0.96f, 13, 16, 32);
    public static final int surfaceLevel4 = argbColor(0.95f, 10, 12, 24);
    public static final int surfaceLevel5 = argbColor(0.97f, 10, 12, 24);
    public static final int surfaceLevel6 = argbColor(0.96f, 8, 10, 20);
    public static final int surfaceLevel7 = argbColor(0.94f, 22, 27, 48);
    public static final int surfaceLevel8 = argbColor(0.88f, 16, 20, 38);
    public static final int surfaceLevel9 = argbColor(0.9f, 16, 20, 38);
    public static final int overlayLight = argbColor(0.18f, 255, 255, 255);
    public static final int overlaySubtle = argbColor(0.08f, 255, 255, 255);
    /**
     * Matches only a name that is exactly TV, Rede or Canal in any case, such as 'rede', and
     * nothing longer.
     */
    public static final kotlin.text.Regex channelNamePattern = new kotlin.text.Regex("^(TV|Rede|Canal)$", kotlin.text.RegexOption.IGNORE_CASE);
    /**
     * Group 1 lazily takes the text and group 2 an optional trailing number after whitespace:
     * 'Canal 12' gives 'Canal' and '12', while 'Canal' alone gives 'Canal' and an empty second
     * group.
     */
    public static final kotlin.text.Regex trailingNumberPattern = new kotlin.text.Regex("^(.*?)(?:\\s+(\\d+))?$");
    /**
     * The host must be four dotted groups of one to three digits, with an optional port, followed
     * by a slash; a bare IP host with no slash after it does not match.
     */
    public static final kotlin.text.Regex ipUrlPattern = new kotlin.text.Regex("^https?://\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?/");
    /**
     * Group 1 captures everything after the size segment, so the size in the source URL is dropped
     * and the caller's size is used instead.
     */
    public static final kotlin.text.Regex tmdbImagePattern = new kotlin.text.Regex("^https?://(?:image\\.tmdb\\.org|www\\.themoviedb\\.org)/t/p/[^/]+/(.+)$");

    public static int withAlpha(int color, float alpha) {
        // Drops the existing alpha of color entirely instead of scaling it.
        return Color.argb((int) ((255 * alpha) + 0.5f), Color.red(color), Color.green(color), Color.blue(color));
    }

    // TMDB images are requested at the given width; any other URL goes through the logo proxy.
    public static String tmdbImageUrl(String url, String largura) {
        // Blank input gives null, so callers must handle a null URL.
        if (StringsKt.isBlank(url)) {
            return null;
        }
        // The trimmed URL is used only for matching; the proxy path below receives the untrimmed
        // argument.
        String url2 = StringsKt.trim(url).toString();
        kotlin.text.MatchResult match = tmdbImagePattern.find(url2, 0);
        if (match != null) {
            return "https://image.tmdb.org/t/p/" + largura + "/" + match.getGroupValues().get(1);
        }
        return proxiedLogoUrl(url);
    }

    /** The name ChannelTileView2 reads the primary text colour under. */
    public static final int textColor = colorTextPrimary;

    /** The name the logo tiles call proxiedLogoUrl under. */
    public static String logoUrl(String url) {
        return proxiedLogoUrl(url);
    }

    // URLs on a bare IP address are used as they are.
    public static String proxiedLogoUrl(String url) {
        if (StringsKt.isBlank(url)) {
            return null;
        }
        if (ipUrlPattern.containsMatchIn(url)) {
            return url;
        }
        return "https://logo-proxy.example/icon?u=".concat(HttpUtil.encodeUrlComponent(url));
    }

    public static int argbColor(float alpha, int red, int green, int blue) {
        // Alpha 0..1 maps to 0..255, rounding half up: 0.95 gives 242.
        return Color.argb((int) ((255 * alpha) + 0.5f), red, green, blue);
    }
}
