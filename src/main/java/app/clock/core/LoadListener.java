/*
 * When RefreshLayout asks for more items, waits 250 ms and runs RefreshDoneTask. No new data is
 * requested; the adapter is only redrawn and the indicators cleared.
 */
package app.clock.core;

import app.theme.view.RefreshLayout;

final class LoadListener implements RefreshLayout.OnLoadListener {
    final ThemeListFragment fragment;
    LoadListener(ThemeListFragment owner){
        fragment = owner;
    }


    @Override
    public void onLoad() {
        fragment.refreshLayout.postDelayed(new RefreshDoneTask(this), 250L);
    }
}
