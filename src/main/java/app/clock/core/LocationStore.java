/*
 * Reads and writes one system setting key; load gives null until a city is saved, which the
 * weather widget shows as no city.
 */
package app.clock.core;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The weather widget's city, kept as "name,id" (or a name alone) in Settings.System.
 */
public class LocationStore {
    private static final String KEY = "clock_weather_city";

    public static void save(ContentResolver resolver, String city) {
        Settings.System.putString(resolver, KEY, city);
    }

    public static String load(ContentResolver resolver) {
        return Settings.System.getString(resolver, KEY);
    }
}
