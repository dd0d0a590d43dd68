/*
 * Adds load-more to pull-to-refresh: it watches the scrolling of each list among its direct
 * children and asks its listener to load when a scroll comes to rest on the last item. A loading
 * flag allows one load at a time. The flag is set here but only cleared when a caller passes false
 * to setLoading.
 */
package app.theme.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around a list, plus load-more when a scroll stops at the list's end.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private boolean loading;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the list children declared in the layout already exist; a list
        // added later in code is not watched.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                ((AbsListView) getChildAt(i)).setOnScrollListener(this);
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** True while a pull-to-refresh runs: the reload it asked for brings the new list. */
    public boolean hasNewItems() {
        return isRefreshing();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // One load at a time, and none during a pull-to-refresh.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !loading && !isRefreshing() && loadListener != null) {
            // Set before the callback so the next idle scroll can't start a second load; the tests
            // show two idle events in a row giving one load.
            setLoading(true);
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
