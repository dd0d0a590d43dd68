/*
 * Drives the city picker, its Locate button and the first weather widget under Robolectric, with
 * every HTTP request answered by StubServer through the JVM proxy. Results that arrive later are
 * waited for with AppHost.idleUntil and read from the list adapter, the recorded broadcasts,
 * toasts, LocationStore and the widget's remote views. Offline.on() re-points the proxy at a
 * socket that drops every connection to reach the failure paths, and StubServer.start() points it
 * back.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.clock.core.LocationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.AppHost;
import stub.Offline;
import stub.StubServer;

/** The city picker, Locate and the weather widget. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // start() builds the server only once, so here it just points http.proxyPort back at it,
        // undoing Offline.on() before the next test.
        StubServer.start();
    }

    /**
     * Newest of the broadcasts the shadow application recorded; it throws on an empty list, so
     * call it only after an action that broadcasts.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void typingSearchesHalfASecondLaterEmptyTextClearsAndATapSendsTheCity() throws Exception {
        CityPickerDialog dialog = Robolectric.buildActivity(CityPickerDialog.class).setup().get();
        EditText search = dialog.findViewById(R.id.search);
        search.setText("Lon");
        // Idling 499 ms and then 1 more pins the search delay: 499 ms after the last text change
        // the adapter must still be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, CityPickerDialog.getAdapter(dialog).getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The answer comes over HTTP from the stub, so it is polled for with idleUntil instead of
        // a single idle.
        assertTrue(AppHost.idleUntil(() -> CityPickerDialog.getAdapter(dialog).getCount() == 1));
        assertEquals("London,2643743", CityPickerDialog.getAdapter(dialog).getValueAt(0));

        // Clearing the text must empty the list at once, with no wait; the stub would answer an
        // empty name with a 400 error anyway.
        search.setText("");
        assertEquals(0, CityPickerDialog.getAdapter(dialog).getCount());
        search.setText("O");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AppHost.idleUntil(() -> CityPickerDialog.getAdapter(dialog).getCount() == 1));

        ListView list = dialog.findViewById(R.id.city_list);
        list.performItemClick(null, 0, 0);
        assertEquals("set_value", lastBroadcast().getAction());
        assertEquals("Oslo,3143244", lastBroadcast().getStringExtra("value"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void locateSendsAndStoresTheCityHereElseSaysNoDataOrNoNetwork() throws Exception {
        CityPickerDialog dialog = Robolectric.buildActivity(CityPickerDialog.class).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.95);
        here.setLongitude(10.8);
        // Locate reads the network provider's last known fix, and these coordinates must resolve
        // to Oslo through the stub's nearby search.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        dialog.findViewById(R.id.locate).performClick();
        // Locate stores name,id but broadcasts only the name, and under set_automatic_value rather
        // than set_value.
        assertTrue(AppHost.idleUntil(() -> "Oslo,3143244".equals(LocationStore.load(app.getContentResolver()))));
        assertEquals("set_automatic_value", lastBroadcast().getAction());
        assertEquals("Oslo", lastBroadcast().getStringExtra("value"));

        // Latitude 0 relies on the stub data holding no city within 100 km, so the nearby search
        // answers an empty list and the no-data toast shows.
        here.setLatitude(0);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        dialog.findViewById(R.id.locate).performClick();
        assertTrue(AppHost.idleUntil(() -> app.getString(R.string.weather_no_data).equals(ShadowToast.getTextOfLatestToast())));

        // Every connection now drops, so the same Locate must toast no network instead of no data.
        Offline.on();
        dialog.findViewById(R.id.locate).performClick();
        assertTrue(AppHost.idleUntil(() -> app.getString(R.string.weather_no_network).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String shown(ShadowAppWidgetManager widgets, int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    @Test
    public void weatherWidgetShowsTheStoredCitysWeatherAFailureAndAPickedCity() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(FirstWidgetProvider.class, R.layout.widget_main_1);
        // A bare name with no id, unlike the name,id values the picker sends.
        LocationStore.save(app.getContentResolver(), "Oslo");
        FirstWidgetProvider.refresh(app, true);
        // Checked before any idling, so refresh must set the loading text synchronously.
        assertEquals("Loading…", shown(widgets, id, R.id.weather_1));
        assertTrue(AppHost.idleUntil(() -> "-3°C light snow".equals(shown(widgets, id, R.id.weather_1))));
        assertEquals("Oslo", shown(widgets, id, R.id.city_1));

        Offline.on();
        FirstWidgetProvider.refresh(app, true);
        assertTrue(AppHost.idleUntil(() -> "Weather failed".equals(shown(widgets, id, R.id.weather_1))));
        StubServer.start();

        // Sent the way the picker's tap sends it; the widget must both store the value and reload
        // for it.
        app.sendBroadcast(new Intent("set_value").setPackage(app.getPackageName()).putExtra("value", "Berlin,2950159"));
        assertTrue(AppHost.idleUntil(() -> "2°C overcast clouds".equals(shown(widgets, id, R.id.weather_1))));
        assertEquals("Berlin,2950159", LocationStore.load(app.getContentResolver()));
    }
}
