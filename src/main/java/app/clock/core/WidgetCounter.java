/*
 * Counts enabled widget instances in a static int that lasts only as long as the process. Each
 * disable lowers the count. At zero or below it resets to 0 and stops ClockService, so an extra
 * disable that takes 0 to -1 still ends at 0 and stops the service.
 */
package app.clock.core;

import android.content.Context;
import android.util.Log;

import app.theme.fresh.macarons.eskimoiceberg.ClockService;

public class WidgetCounter {

    private static int count = 0;

    public static void onWidgetEnabled(Context context) {
        WidgetCounter.count++;
        Log.i("BcQoYKcVService", "onWidgetEnabled count: " + count);
    }

    public static void onWidgetDisabled(Context context) {
        WidgetCounter.count--;
        Log.i("BcQoYKcVService", "onWidgetDisabled count: " + count);
        if (WidgetCounter.count <= 0) {
            WidgetCounter.count = 0;

            ClockService.stopService(context);
        }
    }

}
