/*
 * Static helpers around launcher setup: package checks, store and home intents, and a small
 * preference file, component_prefs, holding the app name, the home package and one flattened
 * component. reset wipes all three keys.
 */
package app.clock.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

public class ComponentRegistrar {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("component_prefs", Context.MODE_PRIVATE);
    }

    /**
     * getPackageInfo throws when the package is absent; any exception, not only that one, is read
     * as not installed.
     */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            // Not installed, or no package name at all.
            return false;
        }
    }

    /** The store page of pkg, with the asking app's name as referrer. */
    public static Intent buildIntent(String pkg, String appName) {
        // Only appName is encoded, e.g. "My Clock" becomes My%20Clock in the referrer, while pkg
        // goes in as given.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg
                + "&referrer=" + Uri.encode(appName))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the home screen of the given launcher. */
    public static void setDefault(Context context, String homePkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(homePkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A package with no home activity, or a missing one, throws ActivityNotFoundException,
        // which is dropped so the caller carries on.
        try {
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    /** Records the app and its launcher, then opens the system's home settings to pick it. */
    public static void register(Context context, String appName, String homePkg) {
        prefs(context).edit().putString("app_name", appName).putString("home", homePkg).apply();
        try {
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {}
    }

    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Stores the caller's own component. */
    public static void register(Context context) {
        // The component is built from the runtime class of context, so only an Activity or Service
        // that is itself declared gives a usable name.
        prefs(context).edit().putString("component",
                new ComponentName(context, context.getClass()).flattenToString()).apply();
    }

    public static ComponentName getComponent(Context context) {
        String component = prefs(context).getString("component", null);
        // Null when nothing was stored or after reset.
        return component == null ? null : ComponentName.unflattenFromString(component);
    }
}
