/*
 * Runs CityPickerDialog's city search when message 0 arrives, with the query text in msg.obj.
 * SearchTextWatcher posts these messages 500 ms after typing, and any other what value is ignored.
 */
package app.clock.core;

import android.os.Handler;
import android.os.Message;

import app.theme.fresh.macarons.eskimoiceberg.CityPickerDialog;

public  class CityHandler extends Handler {
    final CityPickerDialog dialog;
    public CityHandler(CityPickerDialog dlg){
        dialog = dlg;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CityPickerDialog.search(dialog, (String) msg.obj);
                break;
        }
    }
}
