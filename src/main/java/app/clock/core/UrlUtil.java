/*
 * Builds the query tail for ThemeUrls, e.g. &pkg=a.b&home= when no launcher package was stored.
 */
package app.clock.core;

import android.content.Context;
import android.net.Uri;

public class UrlUtil {

    /** Names the asking package, which the server leaves out of the list, and its launcher. */
    public static String buildQuery(Context context) {
        return "&pkg=" + Uri.encode(context.getPackageName())
                + "&home=" + Uri.encode(RequestUtil.getPackage(context));
    }
}
