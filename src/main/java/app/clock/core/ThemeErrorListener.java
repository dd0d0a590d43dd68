/*
 * Volley error callback for the theme-list request. It logs the error under ThemeListFragment's
 * tag and has the fragment switch to its error page, whose click retries the load.
 */
package app.clock.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ThemeErrorListener implements Response.ErrorListener {
    final ThemeListFragment fragment;
    ThemeErrorListener(ThemeListFragment owner){
        fragment = owner;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ThemeListFragment.TAG, "error:" + error);
        fragment.showError(error);
    }
}
