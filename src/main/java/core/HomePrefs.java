/*
 * Stores the home package under "home" in the private "home_prefs" file, written in the background
 * by apply; showProgress only logs a debug line.
 */
package core;

import android.content.Context;

public class HomePrefs {

    /** Keeps the launcher package that themes are applied through. */
    public static void saveHomePackage(Context context, String pkg) {
        context.getSharedPreferences("home_prefs", Context.MODE_PRIVATE).edit().putString("home", pkg).apply();
    }

    /** Marks the start of the launcher config request in the log. */
    public static void showProgress() {
        AppLog.d("HomePrefs", "requesting launcher config");
    }
}
