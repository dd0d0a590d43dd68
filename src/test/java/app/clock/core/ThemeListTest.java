/*
 * Robolectric tests of the Themes and Icons tabs, each a ThemeListFragment taken from the pager.
 * Every test builds the main activity fresh with the stub server running, then waits for the
 * fragment's view flipper to show a child: 0 for the list, 1 while loading, 2 for the load error.
 * The tests cover how rows are filtered and laid out, taps, refresh and load-more, retry after an
 * error with a ten-minute reuse window, and rebuilding the list view.
 */
package app.clock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.theme.R;
import app.theme.fragment.ThemeObj;
import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stub.AppHost;
import stub.Offline;
import stub.StubServer;

/** The Themes and Icons tabs. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {
    private GXmkKsORiActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
    }

    /**
     * The tag is the one FragmentPagerAdapter gives its fragments, "android:switcher:" plus the
     * pager id and the position, so 1 is Themes and 2 is Icons.
     */
    private ThemeListFragment tab(int position) {
        activity = Robolectric.buildActivity(GXmkKsORiActivity.class).setup().get();
        return (ThemeListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static boolean shows(ThemeListFragment fragment, int child) throws InterruptedException {
        return AppHost.idleUntil(() -> fragment.viewFlipper.getDisplayedChild() == child);
    }

    @Test
    public void themesTabListsThreeARowLeavingOutInstalledOnesAndATapClearsNewAndOpensTheStore() throws Exception {
        // An installed theme package must drop out of the list; the three remaining themes then
        // fill one row of three.
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "app.theme.night.city";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ThemeListFragment themes = tab(1);
        assertTrue(shows(themes, 0));
        ListView list = themes.viewFlipper.findViewById(R.id.listview);
        assertEquals(1, themes.adapter.getCount());
        // Position 1 of the list's own adapter is the first data row. Its texts read each cell's
        // title, followed by "NEW" when that theme is flagged.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("Blue Ocean", "NEW", "Autumn Leaves", "Spring Garden", "NEW"), AppHost.texts(row));

        ((android.view.ViewGroup) row).getChildAt(0).performClick();
        // The tap clears the theme's new flag, and the rebuilt row loses only the first "NEW". The
        // store intent names the tapped theme's package with a fixed URL-encoded referrer.
        assertEquals(0, ((ThemeObj.ThemeData) themes.dataList.get(0)).getNewFlag());
        assertEquals(Arrays.asList("Blue Ocean", "Autumn Leaves", "Spring Garden", "NEW"), AppHost.texts(list.getAdapter().getView(1, null, list)));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=app.theme.blue.ocean&referrer=Eskimo%20Iceberg", store.getDataString());
    }

    @Test
    public void pullToRefreshRedisplaysTheListAndLoadMoreAtTheEndRefreshesIt() throws Exception {
        ThemeListFragment themes = tab(1);
        assertTrue(shows(themes, 0));
        // Refresh is started by hand; 600 ms of main-looper time let the reload finish, stop the
        // spinner and show the toast.
        themes.refreshLayout.setRefreshing(true);
        new ReloadListener(themes).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(!themes.refreshLayout.isRefreshing());
        assertEquals(activity.getString(R.string.loading_new_theme_list), ShadowToast.getTextOfLatestToast());

        int[] changes = {0};
        themes.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ListView list = themes.viewFlipper.findViewById(R.id.listview);
        // Two idle events in a row must give one data change, because the first sets the loading
        // flag that blocks the second.
        themes.refreshLayout.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        themes.refreshLayout.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, changes[0]);
    }

    @Test
    public void aFailedLoadShowsTheErrorWhoseTapRetriesAndTheListIsKeptTenMinutes() throws Exception {
        Offline.on();
        ThemeListFragment themes = tab(1);
        assertTrue(shows(themes, 2));
        StubServer.start();
        themes.viewFlipper.getChildAt(2).performClick();
        // Child 1 shows right after the tap, before any looper time passes.
        assertEquals(1, themes.viewFlipper.getDisplayedChild());
        assertTrue(shows(themes, 0));

        // Offline again, a load within ten minutes of the last success keeps the list instead of
        // fetching.
        Offline.on();
        themes.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, themes.viewFlipper.getDisplayedChild());
        java.lang.reflect.Field sent = ThemeListFragment.class.getDeclaredField("lastLoadTime");
        sent.setAccessible(true);
        // 601000 ms back puts the last load 10 min 1 s ago, just past 600000 ms, so this loadData
        // fetches and, offline, lands on the error child.
        sent.setLong(themes, System.currentTimeMillis() - 601000L);
        themes.loadData();
        assertTrue(shows(themes, 2));
    }

    @Test
    public void iconsTabListsOneItemARowBoundOnceMeasured() throws Exception {
        ThemeListFragment icons = tab(2);
        assertTrue(shows(icons, 0));
        ListView list = icons.viewFlipper.findViewById(R.id.listview);
        assertEquals(2, icons.adapter.getCount());
        // An icon item is bound only at its first pre-draw, so a fresh view shows no text until
        // onPreDraw is dispatched.
        View item = icons.adapter.getView(0, null, list);
        assertEquals(Collections.emptyList(), AppHost.texts(item));
        item.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(Arrays.asList("Flat Circle Icons", "NEW"), AppHost.texts(item));
    }

    @Test
    public void aRecreatedListViewShowsTheListAgainBetweenItsOwnSpacers() throws Exception {
        ThemeListFragment icons = tab(2);
        assertTrue(shows(icons, 0));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and attaching the fragment destroys and recreates its view, so the list view
        // checked below is a new one.
        fragments.beginTransaction().detach(icons).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(icons).commit();
        fragments.executePendingTransactions();
        assertTrue(shows(icons, 0));
        ListView list = icons.viewFlipper.findViewById(R.id.listview);
        // Four rows for the adapter's two items, so two rows belong to the list itself.
        assertEquals(4, list.getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Laid out at 480 × 800 px, all four rows fit and the first starts at the top.
        assertEquals(4, list.getChildCount());
        assertEquals(0, list.getChildAt(0).getTop());
    }
}
