/*
 * When a city row is tapped, broadcasts that row's adapter value as set_value, limited to the
 * dialog's own package. It then marks the dialog as having sent a value and closes it.
 */
package app.clock.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.fresh.macarons.eskimoiceberg.CityPickerDialog;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
  final CityPickerDialog dialog;
  public CityItemClickListener(CityPickerDialog dlg){
    dialog = dlg;
  }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String value = CityPickerDialog.getAdapter(dialog).getValueAt(position);

        dialog.sendBroadcast(new Intent("set_value")
                .putExtra("value", value).setPackage(dialog.getPackageName()));

        CityPickerDialog.setSent(dialog, true);
        dialog.finish();
    }
}
