/*
 * Records a "session" event in the usage tracker without flushing, unlike UserTracker.
 */
package core;

import android.content.Context;

import app.clock.core.AppTracker;

public class AppInitializer {

    /** Starts a usage session: each start of the main screen is counted on the device. */
    public static void init(Context context) {
        AppTracker.getInstance(context).record("session");
    }
}
