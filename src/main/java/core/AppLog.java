/*
 * Passes debug and info lines straight to android.util.Log under the caller's tag.
 */
package core;

import android.util.Log;

/**
 * The app's log: debug and info lines go to Logcat.
 */
public class AppLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
