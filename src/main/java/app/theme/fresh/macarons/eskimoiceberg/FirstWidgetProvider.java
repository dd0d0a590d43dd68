/*
 * Weather widget provider that keeps a process-wide status and weather text: refresh looks up the
 * stored city and searches it, WidgetCityListener hands a city id to loadWeather, and each step
 * ends in update, which rebuilds the views for every placed widget. Status and text live in static
 * fields, so all instances show the same state and a new process starts at UNKOWN.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.LocationStore;
import app.clock.core.WidgetCityListener;
import app.clock.core.WidgetCounter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

/**
 * The weather widget: time, date, the stored city and its current weather. A tap on the city
 * opens CityPickerDialog, whose broadcasts set_value and set_automatic_value come back here.
 */
public class FirstWidgetProvider extends AppWidgetProvider {

    /**
     * Order must match the R.array.weather_status entries, since buildViews picks the text by
     * ordinal.
     */
    public enum Status {
        UNKOWN, LOADDING, SUCESSED, FAILED
    }

    private static Status status = Status.UNKOWN;
    private static String weatherText;

    public static void setStatus(Status value) {
        status = value;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ClockService.requestRefresh(context);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider dispatch the standard widget broadcasts to
        // onUpdate, onEnabled and onDisabled.
        super.onReceive(context, intent);
        if ("set_value".equals(intent.getAction())) {
            // The value extra is the picked city, stored before the refresh reads it back.
            LocationStore.save(context.getContentResolver(), intent.getStringExtra("value"));
            refresh(context, true);
        } else if ("set_automatic_value".equals(intent.getAction())) {
            // Stores nothing; refresh re-reads whatever city is already saved.
            refresh(context, true);
        }
    }

    /**
     * Searches the stored city; WidgetCityListener loads the weather of the first match. Every
     * caller asks for a new search (force).
     */
    public static void refresh(Context context, boolean force) {
        String city = LocationStore.load(context.getContentResolver());
        // Cleared so the status text shows until the new weather arrives.
        weatherText = null;
        if (city == null) {
            status = Status.UNKOWN;
        } else {
            status = Status.LOADDING;
            // Only the name is searched, e.g. Rome,42 gives Rome; a stored name without a comma is
            // used whole.
            ThemeApp.getWeatherClient().searchCity(city.split(",")[0], new WidgetCityListener(context));
        }
        // Runs right away, so the widget shows the loading or unknown text before the search
        // answers.
        update(context);
    }

    public static void loadWeather(final Context context, String cityId) {
        ThemeApp.getWeatherClient().getCurrentCondition(new WeatherRequest(cityId), new WeatherClient.WeatherEventListener() {
            @Override
            public void onWeatherRetrieved(CurrentWeather weather) {
                // E.g. 21.6 rounds to 22, giving 22°C then the description; status stays LOADDING,
                // but a set weatherText wins in buildViews.
                weatherText = Math.round(weather.weather.temperature.getTemp()) + "°C "
                        + weather.weather.currentCondition.getDescr();
                update(context);
            }

            @Override
            public void onWeatherError(WeatherLibException e) {
                // Weather errors take the same path as connection errors and show FAILED.
                onConnectionError(e);
            }

            @Override
            public void onConnectionError(Throwable throwable) {
                status = Status.FAILED;
                update(context);
            }
        });
    }

    /** The weather text once loaded, else the text of the status. */
    public static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_1);
        long now = System.currentTimeMillis();
        // Time and date follow the user's system formats, e.g. 12 or 24 hour.
        views.setTextViewText(R.id.time_1, DateFormat.getTimeFormat(context).format(now));
        views.setTextViewText(R.id.date_1, DateFormat.getLongDateFormat(context).format(now));
        String city = LocationStore.load(context.getContentResolver());
        views.setTextViewText(R.id.city_1, city != null ? city.split(",")[0] : context.getString(R.string.pick_city));
        views.setTextViewText(R.id.weather_1, weatherText != null ? weatherText
                : context.getResources().getStringArray(R.array.weather_status)[status.ordinal()]);
        Intent picker = new Intent(context, CityPickerDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget.
        views.setOnClickPendingIntent(R.id.city_1, PendingIntent.getActivity(context, 0, picker, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    public static void pushUpdate(Context context, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // All placed instances get the same views.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, FirstWidgetProvider.class)), views);
    }

    public static void update(Context context) {
        pushUpdate(context, buildViews(context));
    }
}
