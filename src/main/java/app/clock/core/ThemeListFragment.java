/*
 * Base fragment for a theme list. onCreateView inflates a ViewFlipper whose child 1 shows first,
 * child 0 holds the list and child 2 is the error page. It then wires refresh, load-more and
 * retry, and calls loadData. loadData either reuses the in-memory list or sends a Volley request.
 * The response keeps only themes whose package is not installed, then signals a ListHandler, which
 * calls onLoadFinished to build or refresh the adapter. Subclasses supply initAdapter and
 * onItemClicked.
 */
package app.clock.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.theme.R;
import app.theme.fragment.ThemeObj;
import app.theme.fresh.macarons.eskimoiceberg.ThemeApp;
import app.theme.view.RefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public abstract class ThemeListFragment extends Fragment {
    static final String TAG = ThemeListFragment.class.getSimpleName();
    /**
     * Package-private so the listener and task classes in this package can read it; set in
     * onAttach.
     */
    Activity activity;
    ViewFlipper viewFlipper;
    RefreshLayout refreshLayout;

    protected LinearLayout frontLayout;
    private ListView listView;

    private String url;

    /**
     * Read from the :postid argument in initViews. It selects the URL through ThemeUrls and is
     * handed to subclass adapters.
     */
    protected int postId;
    protected int pageSize = 36;
    protected int currentPage = 0;
    protected boolean loaded = false;
    /**
     * Set by every onPause, so each onResume after a pause calls loadData once. The first
     * onResume, which comes before any pause, does not.
     */
    private boolean pendingLoad = false;
    /**
     * Time the last network request was sent. dataList is reused for 600000 ms, ten minutes, after
     * it.
     */
    private long lastLoadTime = 0;
    protected ThemeAdapter adapter;
    /**
     * Null until the first response arrives. After that it holds only uninstalled themes and is
     * refilled in place.
     */
    protected ArrayList dataList;

    /**
     * Builds the subclass through its no-argument constructor and stores postId under :postid. If
     * reflection fails, it prints the trace and returns null.
     */
    public static ThemeListFragment createInstance(Class c, int postId) {
        ThemeListFragment instance = null;

        try {
            instance = (ThemeListFragment) c.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (instance != null) {
            Bundle b = new Bundle();
            b.putInt(":postid", postId);

            instance.setArguments(b);
        }

        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            loadData();
            pendingLoad = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFlipper = (ViewFlipper) inflater.inflate(R.layout.theme_base, container, false);

        // bindViews must run before initViews, which registers listeners on the refreshLayout that
        // bindViews sets.
        bindViews(viewFlipper);
        initViews();

        loadData();
        return viewFlipper;
    }

    private void initViews() {
        // A missing argument gives 0, and ThemeUrls.urlFor chooses the URL for whatever id
        // results.
        this.postId = getArguments().getInt(":postid", 0);
        this.url = ThemeUrls.urlFor(postId);

        Log.d(TAG, "url:" + url);

        refreshLayout.setOnRefreshListener(new ReloadListener(this));
        refreshLayout.setOnLoadListener(new LoadListener(this));

        // Child 2 is the error page; a click on it switches back to loading and retries.
        if (viewFlipper.getChildAt(2) != null) {
            viewFlipper.getChildAt(2).setOnClickListener(new RetryClickListener(this));
        }
    }

    public void loadData() {
        // The cache is used while a list exists and no more than 600000 ms have passed. For
        // example, with a load at t=0, a call at t=599999 reuses the list and a call at t=600001
        // requests again.
        if (dataList != null && System.currentTimeMillis() - lastLoadTime <= 600000L) {
            Log.d(TAG, "loadData from memorycache~~");
            showData(dataList);
        } else {
            Log.d(TAG, "loadData from diskcache~~");
            // The time is stamped when the request is sent, not when it succeeds. Cache hits do
            // not move it, so the ten-minute window is never extended.
            this.lastLoadTime = System.currentTimeMillis();
            // The query from UrlUtil.buildQuery is appended to the post-id URL. Successes go to
            // handleResponse through ThemeResponseListener and failures to showError through
            // ThemeErrorListener.
            ThemeRequest request = new ThemeRequest(this.url + UrlUtil.buildQuery(getContext()), ThemeObj.class, null,
                    new ThemeResponseListener(this),
                    new ThemeErrorListener(this));

            // Uses a 2500 ms initial timeout with 2 retries and Volley's default backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestUtil.prepare();
            ThemeApp.getRequestQueue().add(request);
        }
    }

    private void showData(ArrayList data) {
        Log.d(TAG, "onResponse:" + data.size() + ", mActivity:" + activity + ", mActivity.isFinish:" + activity.isFinishing());
        // While the activity is finishing nothing is shown, and the list stays in memory for a
        // later loadData.
        if (activity != null && !activity.isFinishing()) {
            // A new handler is made for each call. Subclasses may override notifyHandler, and any
            // message sent to this handler ends in onLoadFinished.
            ListHandler handler = new ListHandler(this);
            this.notifyHandler(dataList, handler);
        }
    }

    void handleResponse(ThemeObj themes) {
        if (activity != null && !activity.isFinishing()) {
            // The list is created once and cleared on each response. An adapter built over it, as
            // in AppThemeFragment, sees the new contents after notifyDataSetChanged.
            if (this.dataList == null) {
                this.dataList = new ArrayList();
            }
            this.dataList.clear();
            int count = themes.data.length;
            for (int i = 0; i < count; i++) {
                ThemeObj.ThemeData theme = themes.data[i];
                // Installed themes are dropped: 5 themes with 2 installed leave 3. An empty data
                // array leaves an empty list, which is still shown.
                boolean installed = ComponentRegistrar.isInstalled(activity, theme.n);
                if (!installed) {
                    this.dataList.add(themes.data[i]);
                }
            }

            this.showData(dataList);
        }
    }

    protected void onLoadFinished() {
        Log.d(TAG, "finishApkLoad:");
        if (activity != null && !activity.isFinishing()) {
            // Switches from the loading page, child 1, to the list, child 0.
            this.viewFlipper.setDisplayedChild(0);
            // The first load into each list view builds the adapter and spacers. Later loads only
            // refresh, after 500 ms.
            if (listView.getAdapter() == null) {
                // initAdapter has to assign adapter, because attachFragment is called on it right
                // after.
                this.initAdapter();

                adapter.attachFragment(this);
                TextView header = new TextView(this.activity);
                // Both spacers are 4 dp high.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(4.0F));
                header.setLayoutParams(params);

                // Header and footer are added before setAdapter, since ListView on older Android
                // versions accepts header views only before an adapter is set.
                listView.addHeaderView(header);
                TextView footer = new TextView(this.activity);
                footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(4.0F)));
                listView.addFooterView(footer);
                listView.setAdapter(adapter);
            } else {
                refreshLayout.postDelayed(new ReloadTask(this), 500);
            }
        }
    }

    protected abstract void initAdapter();

    // 这个hanler 可以子类共用也可以自己实现 或者覆写其中的方法
    protected void notifyHandler(ArrayList data, Handler handler) {
        // A null handler sends nothing, so onLoadFinished is not reached.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    //处理下载或者加载失败或者网络连接问题
    void showError(VolleyError error) {
        // Shows the error page, child 2; the error object itself is not inspected.
        viewFlipper.setDisplayedChild(2);
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.lyt_refresh);
        // Starts on child 1 until onLoadFinished or showError changes it.
        viewFlipper.setDisplayedChild(1);

        frontLayout = view.findViewById(R.id.lyt_front);
    }


    public abstract void onItemClicked(View view, ThemeObj.ThemeData item);

    @Override
    public void onPause() {
        // Marks a reload for the next onResume.
        pendingLoad = true;
        super.onPause();
    }

    /**
     * Does nothing until a subclass's initAdapter has set adapter. ReloadTask and RefreshDoneTask
     * both call it.
     */
    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
