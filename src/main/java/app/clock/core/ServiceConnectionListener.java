/*
 * Keeps GXmkKsORiActivity.themeService in step with the service binding: it is set from the binder
 * on connect and set to null on disconnect. ActivityHandler reads that field and shows the panel
 * only while it is null. Both callbacks log the component name when debug is on.
 */
package app.clock.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;
import core.AppLog;
import core.ThemeService;

public class ServiceConnectionListener  implements ServiceConnection {
    final GXmkKsORiActivity activity;

    public ServiceConnectionListener(GXmkKsORiActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (GXmkKsORiActivity.isDebug())
            AppLog.d("GXmkKsORiActivity", "onServiceDisconnected name  == " + name);
        activity.themeService = null;

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (GXmkKsORiActivity.isDebug())
            AppLog.d("GXmkKsORiActivity", "onServiceConnected name  == " + name);
        activity.themeService = ThemeService.Stub.asInterface(service);
    }
}
