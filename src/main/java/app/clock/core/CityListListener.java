/*
 * Fills CityPickerDialog's adapter with the cities a search returns and redraws the list. Weather
 * and connection errors do nothing, so the list keeps what it showed before.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.CityPickerDialog;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public  class CityListListener implements WeatherClient.CityEventListener {
    final CityPickerDialog dialog;
    public CityListListener(CityPickerDialog dlg){
        dialog = dlg;
    }
    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Clearing first stops results from an earlier query from mixing with the new ones.
        CityPickerDialog.getAdapter(dialog).clear();
        CityPickerDialog.getAdapter(dialog).addAll(cities);
        CityPickerDialog.getAdapter(dialog).notifyDataSetChanged();
    }

    @Override
    public void onWeatherError(WeatherLibException e) {

    }

    @Override
    public void onConnectionError(Throwable throwable) {

    }
}
