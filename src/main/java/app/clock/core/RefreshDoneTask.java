/*
 * Runs 250 ms after a load-more request. It redraws the adapter only if data has been loaded, but
 * always clears both the loading and refreshing states of RefreshLayout.
 */
package app.clock.core;

final class RefreshDoneTask implements Runnable {
    final LoadListener listener;
    RefreshDoneTask(LoadListener l){
        listener = l;
    }

    @Override
    public void run() {
        if (listener.fragment.dataList != null) {
            listener.fragment.refreshAdapter();
        }
        listener.fragment.refreshLayout.setLoading(false);
        listener.fragment.refreshLayout.setRefreshing(false);
    }
}
