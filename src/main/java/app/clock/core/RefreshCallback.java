package app.clock.core;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of a theme list.
 */
public interface RefreshCallback extends SwipeRefreshLayout.OnRefreshListener {
}
