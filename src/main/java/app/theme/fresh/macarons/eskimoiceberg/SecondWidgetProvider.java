/*
 * Keeps the second clock widget showing the current time and long date. The widget callback draws
 * nothing itself but sends ClockService an explicit start request. The static update needs only a
 * context, because it fills one layout and pushes it to every placed instance at once. Enable and
 * disable only report to WidgetCounter; the clock tests show ClockService stopping only after the
 * last clock widget of either kind is removed.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.WidgetCounter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

/**
 * Clock widget 2: the time and the date.
 */
public class SecondWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent("app.theme.fresh.macarons.eskimoiceberg.ACTION_TfchIzDBnJW");
        intent.setComponent(new ComponentName(context, ClockService.class));
        context.startService(intent);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetCounter.onWidgetDisabled(context);
    }

    public static void update(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
        long now = System.currentTimeMillis();
        views.setTextViewText(R.id.time_2, DateFormat.getTimeFormat(context).format(now));
        views.setTextViewText(R.id.date_2, DateFormat.getLongDateFormat(context).format(now));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Instances are found by this provider's component, so the appWidgetIds given to onUpdate
        // are never needed, and every instance gets the same views; with none placed, the id array
        // is empty.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, SecondWidgetProvider.class)), views);
    }
}
