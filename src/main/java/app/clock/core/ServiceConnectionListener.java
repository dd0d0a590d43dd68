package app.clock.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.fresh.macarons.eskimoiceberg.PromoActivity;

public class ServiceConnectionListener  implements ServiceConnection {
    final PromoActivity activity;

    public ServiceConnectionListener(PromoActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PromoActivity.isDebug())
            DebugLog.d("GXmkKsORiActivity", "onServiceDisconnected name  == " + name);
        // service is null whenever unbound. Handler codes 2 and 4 rely on that check.
        activity.service = null;

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PromoActivity.isDebug())
            DebugLog.d("GXmkKsORiActivity", "onServiceConnected name  == " + name);
        // Wraps the binder through the generated Stub for calls.
        activity.service = RemoteService.Stub.asInterface(service);
    }
}
