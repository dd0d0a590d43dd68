/*
 * Handles two messages for GXmkKsORiActivity on the handler's looper. Message 2 is a retry loop
 * that shows the panel while themeService is still null and posts itself again one second later.
 * Message 4 arrives from ConfigResponseListener after the config is stored. If the stored home
 * package is not installed, it shows the ad manager with the stored values and logs "open" "0".
 * Otherwise it logs "open" "1" and shows the panel if no service is bound.
 */
package app.clock.core;

import android.os.Handler;
import android.os.Message;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

public  class ActivityHandler extends Handler {
    final GXmkKsORiActivity activity;

    public ActivityHandler(GXmkKsORiActivity ctx) {
        super();
        activity = ctx;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2:
                if (activity.themeService == null) {
                    activity.showPanel();
                    GXmkKsORiActivity.incrementRetryCount(activity);
                    // The count is raised before this test, so the message that takes it to 3 is
                    // the last one. From a count of 0, that gives three showings, at 0 s, 1 s and
                    // 2 s.
                    if (GXmkKsORiActivity.readRetryCount(activity) < 3)
                        GXmkKsORiActivity.readHandler(activity).sendEmptyMessageDelayed(2, 1000);
                }
                break;
            case 4:
                if (!ComponentRegistrar.isInstalled(activity, GXmkKsORiActivity.readHomePackage(activity))) {
                    GXmkKsORiActivity.getAdManager(activity).show(GXmkKsORiActivity.readConfigValue(activity),
                            GXmkKsORiActivity.readConfigExtra(activity));
                    EventLogger.log(activity, "open", "0");
                    AdHelper.register(activity);
                    AdHelper.unregister(activity);
                } else {
                    EventLogger.log(activity, "open", "1");
                    if (activity.themeService == null)
                        activity.showPanel();
                }
                break;
        }
    }
}
