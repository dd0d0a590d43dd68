/*
 * Registers itself for the battery broadcast between start and stop, turns each broadcast into a
 * percentage, and calls the listener only when that percentage differs from the last one kept.
 */
package app.clock.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows the battery level and tells its listener when the percentage changes.
 */
public class BatteryMonitor extends BroadcastReceiver {
    private final Context context;
    private BatteryListener listener;
    private boolean started;
    private int level;

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    public static BatteryMonitor create(Context context) {
        return new BatteryMonitor(context);
    }

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * The started flag makes repeated start and stop calls harmless; unregistering a receiver that
     * is not registered would throw.
     */
    public void start() {
        if (!started) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(this);
            started = false;
        }
    }

    /** The last level in percent. */
    public int batteryLevel() {
        return level;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is scaled to percent, e.g. level 45 of scale 50 gives 90; a zero or negative scale
        // yields 0 instead of dividing by zero.
        int percent = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
        // level begins at 0, so a first reading of 0 percent raises no call.
        if (percent != level) {
            level = percent;
            if (listener != null) {
                listener.onBatteryChanged();
            }
        }
    }
}
