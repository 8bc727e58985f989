package app.webview;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells static files (scripts, styles, images, fonts, media, game data files) from pages and API
 * calls by the extension of the URL's path, so UrlFilter leaves them to the WebView.
 */
public final class ResourceFilter {

    private static final Set<String> STATIC_EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "mjs", "css", "map",
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "woff", "woff2", "ttf", "otf", "eot",
            "mp3", "ogg", "wav", "m4a", "aac", "mp4", "webm",
            "json", "atlas", "plist", "fnt", "bin", "wasm", "zip", "txt"));

    private ResourceFilter() {

    }

    public static boolean isStaticResource(final String url) {

        // The query and fragment are not part of the file name.
        String path = url;
        // Whichever of '?' and '#' comes first ends the path. For example, "img/a.png?v=2#top"
        // becomes "img/a.png".
        final int end = indexOfAny(path, '?', '#');
        if (end >= 0) {
            path = path.substring(0, end);
        }

        final int slash = path.lastIndexOf('/');
        final int dot = path.lastIndexOf('.');
        // With no dot, or a dot only before the last slash (as in "site.com/page"), there is no
        // extension, so this is not static.
        if (dot < 0 || dot < slash) {
            return false;
        }

        // Locale.US keeps the lower-casing the same on every device, so "A.PNG" matches "png". A
        // trailing dot gives "", which is not in the set.
        return STATIC_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * Returns the first index of either character, or -1 when neither occurs.
     */
    private static int indexOfAny(final String text, final char first, final char second) {

        final int a = text.indexOf(first);
        final int b = text.indexOf(second);
        if (a < 0) {
            return b;
        }
        return b < 0 ? a : Math.min(a, b);
    }
}
