/*
 * Pull-to-refresh callback that calls loadData, which reuses the in-memory list while it is under
 * ten minutes old.
 */
package app.clock.core;

final class ReloadListener implements RefreshCallback {
    final ThemeListFragment fragment;
    ReloadListener(ThemeListFragment owner){
        fragment = owner;
    }
    @Override
    public void onRefresh() {
     fragment.loadData();
    }
}
