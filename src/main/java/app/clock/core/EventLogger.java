/*
 * Records one key=value event and flushes at once, which also writes any other counts the tracker
 * had pending.
 */
package app.clock.core;

import android.content.Context;

public class EventLogger {

    /** Counts the event key=value on the device at once, e.g. open=0. */
    public static void log(Context context, String key, String value) {
        AppTracker.getInstance(context).record(key + "=" + value);
        AppTracker.getInstance(context).flush();
    }
}
