/*
 * Runs itself on a Handler of the main looper: start queues the first run INTERVAL later, each run
 * calls every listener and queues the next, and stop removes the queued run.
 */
package app.clock.core;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls its listeners every INTERVAL while started.
 */
public class TaskScheduler implements Runnable {
    /** Half an hour. */
    static final long INTERVAL = 30 * 60 * 1000L;
    private final Handler handler;
    private final List<SchedulerListener> listeners = new ArrayList<SchedulerListener>();

    private TaskScheduler(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static TaskScheduler create(Context context) {
        return new TaskScheduler(context);
    }

    public void addListener(SchedulerListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Removing first means a second start restarts the wait rather than adding a second chain
        // of runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        for (SchedulerListener listener : listeners) {
            listener.onSchedule();
        }
        // Reposting here keeps the 30 minute cycle going; the time the listeners take delays the
        // next run.
        handler.postDelayed(this, INTERVAL);
    }
}
