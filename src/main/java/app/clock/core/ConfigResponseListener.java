package app.clock.core;

import android.text.TextUtils;

import app.theme.fresh.macarons.eskimoiceberg.PromoActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public  class ConfigResponseListener implements Response.Listener {
    final PromoActivity activity;

    public ConfigResponseListener(PromoActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onResponse(Object response) {
        handleConfig((JSONObject) response);
    }

    public void handleConfig(JSONObject config) {
        // Config is applied only while no package is set, so the first successful response wins.
        if (TextUtils.isEmpty(PromoActivity.getPkg(activity))) {
            // pkg is set before btn and txt are read. A missing key skips message 4, yet later
            // responses are still ignored.
            try {
                PromoActivity.setPkg(activity, config.getString("pkg"));
                RequestUtil.setPackage(activity.getApplicationContext(), PromoActivity.getPkg(activity));
                PromoActivity.setBtn(activity, config.getString("btn"));
                PromoActivity.setTxt(activity, config.getString("txt"));
                PromoActivity.getHandler(activity).sendEmptyMessage(4);
            } catch (Exception exp) {
            }
        }
    }
}
