/*
 * Sets a one-shot alarm INTERVAL from now that sends an explicit intent to ClockService.
 */
package app.clock.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.theme.fresh.macarons.eskimoiceberg.ClockService;

public class ServiceLauncher {

    /** Schedules the next weather refresh; the alarm starts ClockService even after the process ended. */
    public static void launch(Context context) {
        Intent intent = new Intent("app.theme.fresh.macarons.eskimoiceberg.ACTION_WUqxYHTGYIq")
                .setComponent(new ComponentName(context, ClockService.class));
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent each time, so calling
        // launch again replaces the pending alarm instead of adding one.
        PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a due alarm is delivered when it next wakes.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + TaskScheduler.INTERVAL, pending);
    }
}
