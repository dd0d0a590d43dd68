/*
 * Feeds the text typed in CityPickerDialog's search box to its handler as message 0, which
 * CityHandler turns into a search. Only onTextChanged does anything.
 */
package app.clock.core;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.theme.fresh.macarons.eskimoiceberg.CityPickerDialog;

public  class SearchTextWatcher implements TextWatcher {
    final CityPickerDialog dialog;
    public SearchTextWatcher(CityPickerDialog dlg){
        dialog = dlg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A keystroke replaces the pending search, so the search runs 500 ms after the last change
        // with the latest text.
        CityPickerDialog.getHandler(dialog).removeMessages(0);

        // Emptying the box clears the list at once, but the empty query is still posted and
        // searched 500 ms later.
        if (TextUtils.isEmpty(s)) {
            CityPickerDialog.getAdapter(dialog).clear();
        }

        CityPickerDialog.getHandler(dialog).sendMessageDelayed(
                CityPickerDialog.getHandler(dialog).obtainMessage(0, s.toString()), 500L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
