/*
 * Click handler for the error page, flipper child 2. It switches the flipper to child 1, the page
 * bindViews shows first, and calls loadData again.
 */
package app.clock.core;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;
    RetryClickListener(ThemeListFragment owner){
        fragment = owner;
    }
    @Override
    public void onClick(View v) {
        fragment.viewFlipper.setDisplayedChild(1);
        fragment.loadData();
    }
}
