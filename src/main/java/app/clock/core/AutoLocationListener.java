/*
 * Receives the result of an automatic city lookup for CityPickerDialog. With a non-empty list, the
 * first city wins. The pending toast is cancelled, the city's name is broadcast within this
 * package as set_automatic_value, and "name,id" is saved through LocationStore. A null or empty
 * list, or a weather error, shows the no-data message; a connection error shows the no-network
 * message.
 */
package app.clock.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.theme.fresh.macarons.eskimoiceberg.CityPickerDialog;
import app.theme.weather.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class AutoLocationListener  implements WeatherClient.CityEventListener {

    final CityPickerDialog.Locator locator;
    final Toast toast;
    final Context context;
    public AutoLocationListener(CityPickerDialog.Locator instance, Toast toast1, Context ctx){
        locator = instance;
        toast = toast1;
        context = ctx;
    }
    @Override
    public void onCityListRetrieved(List<City> cities) {
        if (cities != null && cities.size() > 0) {
            toast.cancel();

            Intent intent = new Intent("set_automatic_value").putExtra("value", cities.get(0).getName())
                    .setPackage(context.getPackageName());
            // The broadcast goes through the locator's context, while the package name and content
            // resolver come from the stored context.
            locator.getContext().sendBroadcast(intent);

            // The saved string is the city name, a comma and its id; for a city named Rome with id
            // 42 it is Rome,42.
            LocationStore.save(context.getContentResolver(), cities.get(0).getName() + "," + cities.get(0).getId());
        } else {
            CityPickerDialog.Locator.showMessage(context, R.string.weather_no_data);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        CityPickerDialog.Locator.showMessage(context, R.string.weather_no_data);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        CityPickerDialog.Locator.showMessage(context, R.string.weather_no_network);
    }
}
