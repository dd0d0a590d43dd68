/*
 * Handles the city lookup made for the FirstWidgetProvider widget. A reply sets status SUCESSED.
 * With at least one city it loads weather for the first city's id; with none it rebuilds the
 * widget views and pushes them. A weather or connection error sets status FAILED, then rebuilds
 * and pushes the views.
 */
package app.clock.core;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.fresh.macarons.eskimoiceberg.FirstWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class WidgetCityListener implements WeatherClient.CityEventListener {
    final Context context;
    public WidgetCityListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // The status is set before any views are built below, so they are built with the new
        // status in place.
        FirstWidgetProvider.setStatus(FirstWidgetProvider.Status.SUCESSED);
        if (cities != null && cities.size() > 0) {
            FirstWidgetProvider.loadWeather(context, cities.get(0).getId());
        } else {
            RemoteViews remoteViews = FirstWidgetProvider.buildViews(context);
            FirstWidgetProvider.pushUpdate(context, remoteViews);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        FirstWidgetProvider.setStatus(FirstWidgetProvider.Status.FAILED);
        RemoteViews remoteViews = FirstWidgetProvider.buildViews(context);
        FirstWidgetProvider.pushUpdate(context, remoteViews);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        FirstWidgetProvider.setStatus(FirstWidgetProvider.Status.FAILED);
        RemoteViews remoteViews = FirstWidgetProvider.buildViews(context);
        FirstWidgetProvider.pushUpdate(context, remoteViews);
    }
}
