/*
 * Builds the app-wide network pieces once, when the process starts, and hands them out through
 * static getters: a Volley request queue and a weather client for OpenWeatherMap. Both fields stay
 * null until onCreate has run.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.client.okhttp.WeatherDefaultClient;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

import core.AppLog;

public class ThemeApp extends Application {
    private static RequestQueue requestQueue;
    private static WeatherClient weatherClient;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this);
        // A provider that can't be instantiated is only logged, which leaves weatherClient null
        // for the rest of the process, so every caller of getWeatherClient must handle null.
        try {
            weatherClient = new WeatherClient.ClientBuilder().attach(this)
                    .httpClient(WeatherDefaultClient.class)
                    .provider(new OpenweathermapProviderType())
                    .config(new WeatherConfig()).build();
        } catch (WeatherProviderInstantiationException e) {
            AppLog.d("ThemeApp", "no weather client: " + e);
        }
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** OpenWeatherMap through WeatherLib's OkHttp client, which answers on the main looper. */
    public static WeatherClient getWeatherClient() {
        return weatherClient;
    }
}
