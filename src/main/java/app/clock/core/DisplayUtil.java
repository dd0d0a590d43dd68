/*
 * Converts dp and sp to whole pixels with the system display metrics, not the app's resources.
 * Adding 0.5 rounds: 10 dp at density 2.625 gives 26.25, then 26.
 */
package app.clock.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes from the system's display metrics.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }
}
