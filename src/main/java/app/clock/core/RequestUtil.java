/*
 * prepare turns off HTTP keep-alive for the whole process; setPackage and getPackage share the pkg
 * key in request_prefs.
 */
package app.clock.core;

import android.content.Context;

public class RequestUtil {

    /** Pooled HTTP connections are not reused, so each request opens a fresh one. */
    public static void prepare() {
        System.setProperty("http.keepAlive", "false");
    }

    /** Keeps the launcher package from the config for later theme requests. */
    public static void setPackage(Context context, String pkg) {
        context.getSharedPreferences("request_prefs", Context.MODE_PRIVATE).edit().putString("pkg", pkg).apply();
    }

    static String getPackage(Context context) {
        // Empty string, not null, when no package was set, so callers can append it unchecked.
        return context.getSharedPreferences("request_prefs", Context.MODE_PRIVATE).getString("pkg", "");
    }
}
