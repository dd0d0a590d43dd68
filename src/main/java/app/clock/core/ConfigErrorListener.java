/*
 * Volley error callback for the config request. It only writes a debug line under tag xlb, so a
 * failed request stores no config and sends no message to the activity's handler.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

import core.AppLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    final GXmkKsORiActivity activity;

    public ConfigErrorListener(GXmkKsORiActivity ctx) {
        activity = ctx;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.d("xlb", "onErrorResponse:");
    }
}
