/*
 * Shows the config's promo as a plain dialog on the given activity; its one button opens the store
 * page of the launcher read from that activity, with this app's name as referrer.
 */
package app.clock.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.theme.R;
import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

/**
 * The promo of the launcher from the config: its text, and a button to its store page.
 */
public class AdManager {
    final GXmkKsORiActivity activity;

    public AdManager(GXmkKsORiActivity ctx) {
        activity = ctx;
    }

    /**
     * Builds and shows the dialog at once, so it must be called on the activity's UI thread; btn
     * is the button label and txt the message.
     */
    public void show(String btn, String txt) {
        new AlertDialog.Builder(activity).setMessage(txt)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Launch failures are ignored, as for the theme list.
                        try {
                            activity.startActivity(ComponentRegistrar.buildIntent(
                                    GXmkKsORiActivity.readHomePackage(activity), activity.getString(R.string.app_name)));
                        } catch (Exception e) {}
                    }
                }).show();
    }
}
