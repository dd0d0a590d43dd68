/*
 * Counts named usage events in one shared instance: record adds one to an in-memory tally, and
 * flush merges the tallies into the stored totals and empties them. trackPause, track and
 * EventLogger flush at once; the other helpers only record, so their counts wait for the next
 * flush.
 */
package app.clock.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events kept on the device, never sent: events are counted in memory and flush adds the
 * counts to SharedPreferences "usage_events". While tracking is paused nothing is counted.
 */
public class AppTracker {
    private static AppTracker instance;
    private Context context;
    private final Map<String, Integer> pending = new HashMap<String, Integer>();
    private boolean paused;

    /**
     * Each call rebinds the shared instance to the caller's application context, so flush never
     * holds on to an activity.
     */
    public static synchronized AppTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppTracker();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void record(String event) {
        if (!paused) {
            Integer count = pending.get(event);
            pending.put(event, count == null ? 1 : count + 1);
        }
    }

    /**
     * Adds rather than overwrites: a stored 3 plus a pending 2 becomes 5. Pending counts are still
     * written while paused, since pausing only blocks record.
     */
    public synchronized void flush() {
        SharedPreferences prefs = context.getSharedPreferences("usage_events", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (Map.Entry<String, Integer> e : pending.entrySet()) {
            edit.putInt(e.getKey(), prefs.getInt(e.getKey(), 0) + e.getValue());
        }
        edit.apply();
        // Cleared after the write so the next flush does not add the same counts again.
        pending.clear();
    }

    public void pauseTracking() {
        paused = true;
    }

    public void resumeTracking() {
        paused = false;
    }

    public void trackResume(Activity activity) {
        record("resume_" + activity.getClass().getSimpleName());
    }

    public void trackPause(Activity activity) {
        record("pause_" + activity.getClass().getSimpleName());
        flush();
    }

    public void sendThemeTabNotification() {
        record("tab_themes");
    }

    public void sendIconsTabNotification() {
        record("tab_icons");
    }

    public void sendApplyNotification() {
        record("apply");
    }

    public void sendEndNotification() {
        record("end");
    }

    public void trackOpen() {
        record("open_store");
    }

    /** Counts a start of the clock service. */
    public void track() {
        record("clock_service");
        flush();
    }
}
