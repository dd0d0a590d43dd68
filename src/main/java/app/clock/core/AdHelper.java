/*
 * Stand-in for the ad service's helper. The ad SDK is not rebuilt here: register and unregister
 * only log, so the promo path runs without an ad network.
 */
package app.clock.core;

import android.content.Context;

import core.AppLog;

/**
 * Both methods only write a debug line with the context's package name; they keep no state, so
 * calls in any order or number have no other effect.
 */
public class AdHelper {

    public static void register(Context context) {
        AppLog.d("AdHelper", "register " + context.getPackageName());
    }

    public static void unregister(Context context) {
        AppLog.d("AdHelper", "unregister " + context.getPackageName());
    }
}
