/*
 * Hosts a theme package's main screen: a tabbed pager whose first page is a HomeFragment, plus a
 * bound remote service in a launcher app that is asked to switch to this package as its theme.
 * onCreate reads intent extras, settles the launcher package from an extra, an asynchronous
 * network lookup or installed-package checks, then builds the tabs, binds the service and records
 * new or upgraded installs. Helper objects built with this activity (handler, service connection,
 * request listeners, page listener) read and write its private fields through the static
 * accessors, and themeService is public so it can be set from outside. applyTheme and a matching
 * onActivityResult end the activity once the theme has been sent.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.theme.R;

import core.AppInitializer;
import app.clock.core.AdManager;
import core.AppLog;
import app.clock.core.AppTracker;
import app.clock.core.ComponentRegistrar;
import app.clock.core.ConfigErrorListener;
import app.clock.core.ConfigResponseListener;
import app.clock.core.DisplayUtil;
import app.clock.core.FragmentFactory;
import core.HomeConstants;
import core.HomeFragment;
import core.HomePackageUtil;
import core.HomePrefs;
import app.clock.core.ActivityHandler;
import app.clock.core.PageChangeListener;
import app.clock.core.ServiceConnectionListener;
import core.SessionHelper;
import core.ThemeService;
import core.UserTracker;
import core.VersionCodeProvider;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.theme.view.PagerSlidingTabStrip;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

public class GXmkKsORiActivity extends FragmentActivity {

	/**
	 * Log tag passed to AppLog and Log.
	 */
	private static final String TAG = "GXmkKsORiActivity";

	/**
	 * Gates stack traces and the onResume log; nothing in this class changes it from false.
	 */
	private static boolean DEBUG = false;
	/**
	 * Builds one page per title, so the page count comes from the titles array handed in by
	 * setupViewPager.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles;

		public TabPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		/**
		 * Position 0 also stores the new HomeFragment in the outer homeFragment field so helpers
		 * can reach it through readHomeFragment; positions 1 and 2 come from FragmentFactory with
		 * codes 101 and 102, and any other position falls back to 101.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			switch (position) {
				case 0:
					frag = new HomeFragment();
					homeFragment = (HomeFragment) frag;
					break;
				case 1:
					frag = FragmentFactory
							.createFragment(101);
					break;
				case 2:
					frag = FragmentFactory.createFragment(102);
					break;
				default:

					frag = FragmentFactory.createFragment(101);
					break;
			}

			return frag;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	private WallpaperInfo wallInfo;

	/**
	 * Read and bumped only through the static accessors by the helper classes.
	 */
	private int retryCount = 0;

	private ViewPager viewPager;

	private PagerSlidingTabStrip tabs;

	public ThemeService themeService = null;

	private boolean fromLauncher;

	/**
	 * Lets onResume skip the first resume that follows onCreate, since the service bind has only
	 * just been started there.
	 */
	private boolean firstResume = true;
	private String appName;
	private String homepkg;

	private String ownPkg;

	private String configValue;

	private String configExtra;

	private int selectedTab;

	private HomeFragment homeFragment;

	// 0 for beautify tab, 1 for themes tab, 2 for icons
	private int currentTab;

	/**
	 * Public monitor object; it is not locked anywhere in this class.
	 */
	public Object lock = new Object();

	/**
	 * Set from the "onlauncher" extra; decides whether applyTheme sets the default home or only
	 * returns result 5 to the caller.
	 */
	private boolean onLauncher;

	private Handler handler = new ActivityHandler(this);
	private ServiceConnection conn = new ServiceConnectionListener(this);
	private AdManager adManager = new AdManager(this);

	private String[] tabTitles;
	private String[] internalTabTitles;

	// Accessors used by the helper classes outside this package.
	public static String readConfigValue(GXmkKsORiActivity activity) {
		return activity.configValue;
	}

	/**
	 * Each write accessor returns the value it stored.
	 */
	public static String writeConfigExtra(GXmkKsORiActivity activity, String value) {
		activity.configExtra = value;
		return value;
	}

	public static String readHomePackage(GXmkKsORiActivity activity) {
		return activity.homepkg;
	}

	public static String writeHomePackage(GXmkKsORiActivity activity, String pkg) {
		activity.homepkg = pkg;
		return pkg;
	}

	public static int readRetryCount(GXmkKsORiActivity activity) {
		return activity.retryCount;
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	/**
	 * Post-increment, so the value before the bump is returned: with retryCount 2 the call returns
	 * 2 and leaves 3.
	 */
	public static int incrementRetryCount(GXmkKsORiActivity activity) {
		return activity.retryCount++;
	}

	public static Handler readHandler(GXmkKsORiActivity activity) {
		return activity.handler;
	}

	public static String writeConfigValue(GXmkKsORiActivity activity, String value) {
		activity.configValue = value;
		return value;
	}

	public static String readConfigExtra(GXmkKsORiActivity activity) {
		return activity.configExtra;
	}

	public static HomeFragment readHomeFragment(GXmkKsORiActivity activity) {
		return activity.homeFragment;
	}

	public static AdManager getAdManager(GXmkKsORiActivity activity) {
		return activity.adManager;
	}

	/**
	 * Shows the panel saying the launcher is not connected; its button opens the home settings.
	 */
	public void showPanel( ) {
		View panel = findViewById(R.id.panel);
		panel.setVisibility(View.VISIBLE);
		panel.findViewById(R.id.panel_button).setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v) {
				launchHomeSetting( );
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session key and package must be set before AppInitializer.init runs.
		SessionHelper.setKey("YOUR_APP_KEY");
		SessionHelper.setPackageName(getPackageName());
		AppInitializer.init(this);
		firstResume = true;
		setContentView(R.layout.main_activity);
		Intent intent = getIntent();
		if ("launcher".equals(intent.getStringExtra("from"))) {
			fromLauncher = true;
		}

		onLauncher = intent.getBooleanExtra("onlauncher", false);

		homepkg = intent.getStringExtra("home");
		ownPkg = getPackageName();
		appName = getString(R.string.app_name);
		currentTab = intent.getIntExtra("currenttab", 0);
		AppLog.d(TAG, "mHomePkgName:" + homepkg);
		// With no "home" extra the launcher package is looked up over the network; the request is
		// asynchronous, so bindHomeService below still runs before any answer and uses its own
		// installed-package fallback.
		if (TextUtils.isEmpty(homepkg)) {
			String url = HomeConstants.URL_PREFIX
					+ HomePackageUtil.getDefaultHome(this);
			requestPackageUrl(url);
		} else {
			HomePrefs.saveHomePackage(this.getApplicationContext(), homepkg);
		}

		tabTitles = new String[] { getString(R.string.beautify),
				getString(R.string.themes), getString(R.string.icons)};
		// Single-title set used when the internal flag resource is "true".
		internalTabTitles = new String[] {getString(R.string.app_name)};
		setupViewPager( );
		bindHomeService( );

		// Message code 3 is handled by ActivityHandler.
		handler.sendEmptyMessage(3);
		// Saves the live wallpaper as it is now so onActivityResult can tell whether the user
		// changed it.
		loadWallpaperInfo( );
		checkVersion(getApplicationContext());

	}

	private void requestPackageUrl(String url) {
		AppLog.d(TAG, "request pkg url:" + url);
		// Success and failure are handled by listener objects holding this activity; they reach
		// its fields through the static accessors.
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url, null,
				new ConfigResponseListener(this), new ConfigErrorListener(
				this));
		// The tag lets requests be cancelled as a group from the queue.
		jsonObjRequest.setTag("obj");
		// Volley policy: 3500 ms first timeout, up to 3 retries, and a backoff multiplier of 1.0
		// that doubles the timeout each retry (3500, 7000, 14000, 28000 ms).
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(3500, 3, 1.0f));
		HomePrefs.showProgress();
		ThemeApp.getRequestQueue().add(jsonObjRequest);
	}

	public String getHomePackage( ) {
		return homepkg;
	}


	public void bindHomeService( ) {
		AppLog.d(TAG, "bindHomeService pkg:" + homepkg);
		// Fallback when no package is known yet: the pro package is checked before the plain one,
		// and the first one found is also saved to HomePrefs.
		if (TextUtils.isEmpty(homepkg)) {
			if (ComponentRegistrar.isInstalled(this,
					"app.cobo.launcher.pro")) {
				AppLog.d(TAG, "pro installed");
				homepkg = "app.cobo.launcher.pro";
				HomePrefs.saveHomePackage(
						this.getApplicationContext(),
						homepkg);
			} else {
				if (ComponentRegistrar
						.isInstalled(this,
								"app.cobo.launcher")) {
					homepkg = "app.cobo.launcher";
					HomePrefs
							.saveHomePackage(this.getApplicationContext(),
									homepkg);
				}
			}
		}
		AppLog.d(TAG, "check mHomePkgName:" + homepkg);
		if (!TextUtils.isEmpty(homepkg)) {
			Intent bintent = new Intent(
					"app.cobo.launcher.remote_service");
			bintent.setPackage(homepkg);
			// BIND_AUTO_CREATE starts the service if needed; the connection listener receives the
			// binder.
			bindService(bintent, conn, Context.BIND_AUTO_CREATE);
		} else {
			// A service intent must name its package: bind whichever app offers the service.
			Intent bintent = new Intent(
					"app.cobo.launcher.remote_service");
			ResolveInfo info = getPackageManager( ).resolveService(bintent, 0);
			// If no installed app answers the action, nothing is bound and themeService stays
			// null.
			if (info != null) {
				bindService(bintent.setPackage(info.serviceInfo.packageName), conn, Context.BIND_AUTO_CREATE);
			}
		}
	}

	private void loadWallpaperInfo( ) {
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);
		wallInfo = wallpaperManager.getWallpaperInfo( );
	}

	private void setupViewPager( ) {
		viewPager = findViewById(R.id.view_pager);
		tabs = findViewById(R.id.tabs);

		tabs.setTabPadding(DisplayUtil.dpToPx(20.0F), DisplayUtil.dpToPx(20.0F),
				DisplayUtil
						.dpToPx(3.0F));
		tabs.setTextSize(DisplayUtil.spToPx(14.0F));
		tabs.setTextColorStateList(R.color.theme_tab_title_text_selector);
		// Reads the internal flag from resources; "true" gives one transparent-indicator tab,
		// "false" gives the three-tab layout.
		String internal = getResources( ).getString(R.string.internal);
		if(internal != null && internal.equals("true")){
			viewPager.setAdapter(new TabPagerAdapter(
					getSupportFragmentManager(), internalTabTitles));
			tabs.setTextSize(DisplayUtil.spToPx(16.0F));
			tabs.setIndicatorColor(getResources( ).getColor(R.color.transparent));
			tabs.setShouldExpand(false);
		}else if (internal.equals("false")) {
			viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles));
			tabs.setIndicatorColor(getResources( ).getColor(R.color.white));
			tabs.setShouldExpand(true);
		}
		// A limit of 3 keeps the neighbouring pages alive while swiping between tabs.
		viewPager.setOffscreenPageLimit(3);
		selectedTab = currentTab;
		if (viewPager.getAdapter( ).getCount( ) <= 1 && internal.equals("false")) {
			tabs.setVisibility(View.GONE);
		} else {
			tabs.setViewPager(viewPager);
			// Clamps the requested tab into range: with 3 pages a currenttab of 5 becomes 2 and -1
			// becomes 0.
			int current = Math.min(viewPager.getAdapter( ).getCount( ) - 1, Math.max(0, selectedTab));
			AppLog.d(TAG, "current:" + current);
			viewPager.setCurrentItem(current);
		}

		tabs.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
		try {
			// unbindService throws IllegalArgumentException when no bind succeeded, so the
			// exception is swallowed.
			unbindService(conn);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume( ) {
		super.onResume( );
		if (DEBUG)
			Log.d(TAG, "onResume");
		// On later resumes, if the service connection still has not delivered a service, message 2
		// is sent to the handler.
		if (!firstResume && themeService == null) {
			handler.sendEmptyMessage(2);
		}
		firstResume = false;
		AppTracker.getInstance(getApplicationContext( )).trackResume(this);
		AppTracker.getInstance(getApplicationContext( )).flush( );
		updateTabNotification();
	}

	private void updateTabNotification(){
		// currentTab is the value taken from the launching intent, not the tab picked by swiping.
		if(currentTab == 1){
			AppTracker.getInstance(getApplicationContext( )).sendThemeTabNotification();
			AppLog.i(TAG, "--------------sendTabNotificationToThemes");
		}else if(currentTab == 2){
			AppTracker.getInstance(getApplicationContext( )).sendIconsTabNotification();
			AppLog.i(TAG, "--------------sendTabNotificationToIcons");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 111: the activity finishes only when a live wallpaper is now set and it
		// differs from the one captured in onCreate (or none was set then).
		if (requestCode == 111) {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(this);
			WallpaperInfo info = wallpaperManager.getWallpaperInfo( );
			if (info != null) {
				if (wallInfo == null
						|| !wallInfo.getComponent( ).equals(
						info.getComponent( ))) {
					ComponentRegistrar.setDefault(this, homepkg);
					try {
						if (themeService != null) {
							// Runs only when the service is bound; otherwise the default home is
							// still set and the activity still finishes.
							themeService.setTheme(ownPkg);
						}
					} catch (RemoteException e) {
						if (DEBUG) {
							e.printStackTrace( );
						}
					}
					finish( );
				}
			}
		}

	}



	@Override
	protected void onPause( ) {
		super.onPause( );
		// Tells listeners each time this package's screen is left, carrying the package name as
		// the "pkg" extra.
		Intent intent = new Intent(
				"app.cobo.launcher.theme.apk_action.OPENED");
		intent.putExtra("pkg", getPackageName( ));
		sendBroadcast(intent);

		AppTracker.getInstance(getApplicationContext( )).trackPause(this);
	}

	public void launchHomeSetting( ) {
		AppLog.d(TAG, "mHomePkg:" + homepkg);
		// Clears earlier registrations before registering the app name against the current
		// launcher package.
		ComponentRegistrar.reset(this);
		ComponentRegistrar.register(this, appName, homepkg);


	}

	public void applyTheme( ) {
		try {
			ownPkg = getPackageName( );
			ComponentName component = ComponentRegistrar
					.getComponent(this);
			if (themeService != null) {
				// When the launcher already uses this package, apply() is called only if
				// ComponentRegistrar has no component; otherwise only the toast and exit follow.
				if (themeService.getCurrentPackage( ).equals(ownPkg)) {
					if (component == null) {
						themeService.apply( );
					}
					Toast.makeText(getApplicationContext( ), R.string.theme_is_using,
							Toast.LENGTH_SHORT).show( );
					if (!onLauncher) {
						ComponentRegistrar.setDefault(this, homepkg);
					} else {
						setResult(5);
					}
					finish( );
				} else {
					if (!onLauncher) {
						ComponentRegistrar.setDefault(this, homepkg);
					}
					themeService.setTheme(ownPkg);

					// Result 5 is returned in both the switch case and the
					// already-in-use-on-launcher case.
					setResult(5);
					finish( );
				}
			} else {
				// Without a bound service the user is sent to home settings instead and the
				// activity stays open.
				launchHomeSetting( );

				AppTracker.getInstance(this.getApplicationContext( )).sendApplyNotification();
			}
			// Sent after either branch, but skipped if a RemoteException is thrown first.
			AppTracker.getInstance(this.getApplicationContext( )).sendEndNotification();
		} catch (RemoteException e) {
			if (DEBUG) {
				e.printStackTrace( );
			}
		}
	}

	/**
	 * A stored code of 0 means none was saved yet: the current code is stored, "new_user" tracked
	 * and true returned. Otherwise only a higher code counts: saved 5 and current 7 stores 7,
	 * tracks "up_user" and returns false; a lower code changes nothing.
	 */
	public static boolean checkVersion(Context context) {
		boolean isnewuser = false;
		int saveVersionCode = getSavedVersionCode(context);
		if (saveVersionCode == 0) {
			saveVersionCode(context, VersionCodeProvider.getVersionCode(context, context.getPackageName()));
			UserTracker.track(context, "new_user");
			isnewuser = true;
		} else {
			int versionCode = VersionCodeProvider.getVersionCode(context, context.getPackageName());
			if (versionCode > saveVersionCode) {
				saveVersionCode(context, versionCode);
				UserTracker.track(context, "up_user");
			}
		}
		return isnewuser;
	}

	/**
	 * apply() writes to disk in the background, so a read straight after still sees the new value
	 * from memory.
	 */
	public static synchronized void saveVersionCode(Context context, int versionCode) {
		SharedPreferences.Editor edit = context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit();
		edit.putInt("versioncode", versionCode);
		edit.apply();
	}

	/**
	 * Returns 0 when no version code has been stored.
	 */
	public static synchronized int getSavedVersionCode(Context context) {
		return context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getInt("versioncode", 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
