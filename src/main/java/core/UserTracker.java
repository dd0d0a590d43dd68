/*
 * Records a named user event in the usage tracker and flushes at once, unlike AppInitializer.
 */
package core;

import android.content.Context;

import app.clock.core.AppTracker;

public class UserTracker {

    /** Counts a user event, such as "new_user" or "up_user", on the device at once. */
    public static void track(Context context, String event) {
        AppTracker.getInstance(context).record(event);
        AppTracker.getInstance(context).flush();
    }
}
