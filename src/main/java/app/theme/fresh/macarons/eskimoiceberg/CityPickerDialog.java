/*
 * Lists the cities found for typed text or for the device location in a CityAdapter;
 * CityListListener and AutoLocationListener receive the search results. The static accessors below
 * expose the private adapter, handler and sent flag to code outside the class.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.AutoLocationListener;
import app.clock.core.CityHandler;
import app.clock.core.CityItemClickListener;
import app.clock.core.CityListListener;
import app.clock.core.SearchTextWatcher;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.model.City;

/**
 * Picks the weather widget's city: by name (searched 500 ms after typing) or by the device's
 * location. The choice is broadcast to FirstWidgetProvider.
 */
public class CityPickerDialog extends Activity {

    /** The cities found; getValueAt gives "name,id". */
    public static class CityAdapter extends ArrayAdapter<City> {
        CityAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        public String getValueAt(int position) {
            // E.g. a city Rome with id 42 gives Rome,42, the form LocationStore keeps.
            return getItem(position).getName() + "," + getItem(position).getId();
        }
    }

    /** The Locate button: searches the city at the device's last known location. */
    public static class Locator implements View.OnClickListener {
        private final Context context;

        Locator(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Static so listeners holding only a context can show a short message from a string
         * resource.
         */
        public static void showMessage(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onClick(View v) {
            // The long toast stays up while locating and is handed to the listener together with
            // the context.
            Toast toast = Toast.makeText(context, R.string.locating, Toast.LENGTH_LONG);
            toast.show();
            AutoLocationListener listener = new AutoLocationListener(this, toast, context);
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is used; no new location is requested.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                // No location is no result.
                listener.onCityListRetrieved(null);
            } else {
                // Searches by coordinates; results go to the same AutoLocationListener.
                ThemeApp.getWeatherClient().searchCity(location.getLatitude(), location.getLongitude(), listener);
            }
        }
    }

    private CityAdapter adapter;
    /**
     * Created with the activity itself while it is being constructed.
     */
    private final CityHandler handler = new CityHandler(this);
    /** Whether a city was sent before the dialog closed. */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_picker);
        adapter = new CityAdapter(this);
        ListView list = findViewById(R.id.city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CityItemClickListener(this));
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.locate).setOnClickListener(new Locator(this));
    }

    public static void search(CityPickerDialog dialog, String query) {
        // The result list goes to a CityListListener made for this dialog.
        ThemeApp.getWeatherClient().searchCity(query, new CityListListener(dialog));
    }

    public static CityAdapter getAdapter(CityPickerDialog dialog) {
        return dialog.adapter;
    }

    public static CityHandler getHandler(CityPickerDialog dialog) {
        return dialog.handler;
    }

    public static void setSent(CityPickerDialog dialog, boolean value) {
        dialog.sent = value;
    }
}
