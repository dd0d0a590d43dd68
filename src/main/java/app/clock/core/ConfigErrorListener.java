package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.PromoActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    final PromoActivity activity;

    public ConfigErrorListener(PromoActivity ctx) {
        activity = ctx;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLog.d("xlb", "onErrorResponse:");
    }
}
