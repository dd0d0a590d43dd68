/*
 * Takes the config JSON from the Volley request and stores it on GXmkKsORiActivity, but only while
 * no home package is stored yet. Once one is stored, later responses are ignored. The handler
 * stores pkg as the home package, hands it to RequestUtil, and stores btn and txt as the config
 * value and extra. It then sends message 4 so ActivityHandler acts on them.
 */
package app.clock.core;

import android.text.TextUtils;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public  class ConfigResponseListener implements Response.Listener {
    final GXmkKsORiActivity activity;

    public ConfigResponseListener(GXmkKsORiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onResponse(Object response) {
        handleConfig((JSONObject) response);
    }

    public void handleConfig(JSONObject config) {
        if (TextUtils.isEmpty(GXmkKsORiActivity.readHomePackage(activity))) {
            // A missing key makes getString throw, and the catch skips the remaining steps. For
            // example, if txt is missing, pkg and btn stay stored but message 4 is never sent.
            try {
                GXmkKsORiActivity.writeHomePackage(activity, config.getString("pkg"));
                RequestUtil.setPackage(activity.getApplicationContext(), GXmkKsORiActivity.readHomePackage(activity));
                GXmkKsORiActivity.writeConfigValue(activity, config.getString("btn"));
                GXmkKsORiActivity.writeConfigExtra(activity, config.getString("txt"));
                GXmkKsORiActivity.readHandler(activity).sendEmptyMessage(4);
            } catch (Exception exp) {
            }
        }
    }
}
