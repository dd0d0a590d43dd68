/*
 * Caches Typefaces by asset path for the process; the lock keeps two threads from loading the same
 * font twice. A failed load throws before put, so nothing is cached.
 */
package app.clock.core;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    /** A font from assets/, read once. */
    public static synchronized Typeface load(Context context, String assetPath) {
        Typeface font = fonts.get(assetPath);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), assetPath);
            fonts.put(assetPath, font);
        }
        return font;
    }
}
