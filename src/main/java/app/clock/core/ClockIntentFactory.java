/*
 * Builds the tap action that opens the system alarm list; request code 0 with FLAG_UPDATE_CURRENT
 * means every call yields the same PendingIntent, updated in place.
 */
package app.clock.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class ClockIntentFactory {

    /** Opens the clock app. */
    public static PendingIntent create(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
