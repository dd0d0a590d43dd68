/*
 * ThemeListFragment subclass that FragmentFactory creates for post id 101. It shows the list in a
 * ThemeGridAdapter, passing 3 as the third argument. A tapped item's package is opened through an
 * intent built by ComponentRegistrar.
 */
package app.clock.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class AppThemeFragment extends ThemeListFragment {

	private static final String TAG = AppThemeFragment.class.getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void initAdapter() {

		if (dataList != null) {
			Log.d(TAG, "initAdapter:");
			// The page counter goes back to 0 each time the adapter is rebuilt.
			this.currentPage = 0;
			adapter = new ThemeGridAdapter(activity, dataList, 3, postId);

		}
	}

	@Override
	public void onItemClicked(View view, ThemeObj.ThemeData item) {
	
		// The new flag is cleared on the first tap, and the grid is redrawn so the marker goes
		// away.
		if (item.getNewFlag() == 1) {
			item.cancelFlag();
			adapter.notifyDataSetChanged();
		}
		
		String pkg = item.n;
		Log.d(TAG, "app_name:" +  activity.getString(R.string.app_name));
		Intent intent = ComponentRegistrar.buildIntent(pkg, activity.getString(R.string.app_name));
		
		// Failure to start the activity, for example when no component matches, is swallowed; the
		// open is still tracked below.
		try {
			startActivity(intent);
		} catch (Exception e) {}
		
		AppTracker.getInstance(getContext()).trackOpen();
	}
}
