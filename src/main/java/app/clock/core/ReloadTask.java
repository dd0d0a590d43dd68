/*
 * Posted 500 ms after a repeat load finishes, and redraws the adapter. When RefreshLayout reports
 * new items, it stops the refresh spinner and shows a short toast near the top of the screen.
 */
package app.clock.core;

import android.view.Gravity;
import android.widget.Toast;

import app.theme.R;

final class ReloadTask implements Runnable {
    final ThemeListFragment fragment;
    ReloadTask(ThemeListFragment owner) {
            fragment = owner;
        }

        @Override
        public void run() {
            fragment.refreshAdapter();
            if(fragment.refreshLayout.hasNewItems()) {
                fragment.refreshLayout.setRefreshing(false);
                // The toast is skipped once the activity is gone or finishing; the gravity offset
                // places it 250 px below the top.
                if (fragment.activity != null && !fragment.activity.isFinishing()) {
                    Toast toast = Toast.makeText(fragment.activity, fragment.getString(R.string.loading_new_theme_list), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 250);
                    toast.show();
                }
            }
        }
    }
