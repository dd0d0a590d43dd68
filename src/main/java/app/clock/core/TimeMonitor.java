/*
 * Registers itself at start for minute ticks, clock sets and time zone changes, and calls one
 * listener for all three alike.
 */
package app.clock.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener of each minute tick and of every change of the clock or the time zone.
 */
public class TimeMonitor extends BroadcastReceiver {
    private final Context context;
    private TimeListener listener;
    private boolean started;

    private TimeMonitor(Context context) {
        this.context = context;
    }

    public static TimeMonitor create(Context context) {
        return new TimeMonitor(context);
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * started guards against registering twice or unregistering a receiver that is not registered.
     */
    public void start() {
        if (!started) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Time ticks reach only receivers registered in code, not ones declared in the
            // manifest, so this registration is needed.
            context.registerReceiver(this, filter);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(this);
            started = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, broadcasts are dropped.
        if (listener != null) {
            listener.onTimeChanged();
        }
    }
}
