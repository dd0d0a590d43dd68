/*
 * Robolectric tests of GXmkKsORiActivity against the stub config server and a stub of the
 * launcher's theme service. Each launch builds the activity from a launcher intent with the given
 * extras, then idles the main looper so posted work runs. Usage counts are checked by flushing
 * AppTracker and reading its "usage_events" preferences. The tests cover the tab strip, user
 * counts, the launcher config reply, service binding, the retry panel, Apply, the wallpaper
 * chooser's result and tracking during page drags.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.clock.core.AppTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stub.AppHost;
import stub.LauncherThemeService;
import stub.StubServer;

/** The main screen, the launcher config, service, apply, wallpaper, tab strip. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String LAUNCHER = LauncherThemeService.LAUNCHER;
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Tracking is switched on first, because a page drag pauses it and counts made while it is
        // paused are not stored.
        AppTracker.getInstance(app).resumeTracking();
    }

    private ActivityController<GXmkKsORiActivity> launch(Intent extras) {
        // The extras are copied onto a main intent in the launcher category, the way the home
        // screen starts the app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, GXmkKsORiActivity.class).putExtras(extras);
        ActivityController<GXmkKsORiActivity> controller = Robolectric.buildActivity(GXmkKsORiActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private GXmkKsORiActivity launchFromLauncher() {
        return launch(new Intent().putExtra("home", LAUNCHER)).get();
    }

    private SharedPreferences events() {
        // Counts stay in the tracker until flushed, so every read flushes first.
        AppTracker.getInstance(app).flush();
        return app.getSharedPreferences("usage_events", 0);
    }

    private static int page(GXmkKsORiActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private boolean panelShown(GXmkKsORiActivity activity) {
        return activity.findViewById(R.id.panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabStripShowsTheTabTitlesAndTheCurrentTabIsClamped() {
        GXmkKsORiActivity activity = launch(new Intent()).get();
        assertEquals(Arrays.asList("Beautify", "Themes", "Icons"), AppHost.texts(activity.findViewById(R.id.tabs)));
        assertEquals(0, page(activity));
        // The currenttab extra is clamped to the three tabs: 5 opens page 2 and -1 opens page 0.
        assertEquals(2, page(launch(new Intent().putExtra("currenttab", 5)).get()));
        assertEquals(0, page(launch(new Intent().putExtra("currenttab", -1)).get()));
    }

    @Test
    public void firstRunIsANewUserAnUpgradeAnUpUserAndEveryPauseBroadcastsOpened() {
        // The first launch counts one new user.
        ActivityController<GXmkKsORiActivity> first = launch(new Intent());
        assertEquals(1, events().getInt("new_user", 0));
        first.pause();
        // Every pause sends a broadcast naming this package as opened; the test checks the last
        // one sent.
        Intent opened = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("app.cobo.launcher.theme.apk_action.OPENED", opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra("pkg"));

        // Raising the installed version code to 2 makes the next launch an upgrade: up_user is
        // counted, new_user stays at 1, and 2 is saved.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch(new Intent());
        assertEquals(1, events().getInt("up_user", 0));
        assertEquals(1, events().getInt("new_user", 0));
        assertEquals(2, GXmkKsORiActivity.getSavedVersionCode(app));
    }

    @Test
    public void configOfALauncherNotInstalledShowsItsPromo() throws Exception {
        // The config for this default home leads to the install promo and an open=0 count; the
        // promo's positive button opens the launcher package's store page.
        LauncherThemeService.setDefaultHome(app, "com.android.launcher3");
        GXmkKsORiActivity activity = launch(new Intent()).get();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install the launcher to use this theme.", shadowOf(promo).getMessage());
        assertEquals(1, events().getInt("open=0", 0));

        promo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=app.cobo.launcher&referrer=Eskimo%20Iceberg",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void configOfAnInstalledLauncherShowsThePanelWhileUnbound() throws Exception {
        // With the configured launcher's package installed, the reply counts open=1, and the panel
        // shows while no theme service is bound.
        shadowOf(app.getPackageManager()).installPackage(newPackage("com.example.home"));
        LauncherThemeService.setDefaultHome(app, "com.example.home");
        GXmkKsORiActivity installed = launch(new Intent()).get();
        assertTrue(AppHost.idleUntil(() -> events().getInt("open=1", 0) == 1));
        assertTrue(panelShown(installed));
    }

    @Test
    public void aConfigMissingAKeyIsIgnored() throws Exception {
        LauncherThemeService.setDefaultHome(app, "com.example.partial");
        GXmkKsORiActivity partial = launch(new Intent()).get();
        // The default home is still read and kept, but a config missing a key brings neither a
        // dialog nor an open count.
        assertTrue(AppHost.idleUntil(() -> "com.example.partial".equals(partial.getHomePackage())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, events().getInt("open=1", 0) + events().getInt("open=0", 0));
    }

    private static android.content.pm.PackageInfo newPackage(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void theLaunchersServiceIsBoundItsProPackageFirstAndAHomeExtraIsSaved() {
        // Installing the stub service under the launcher package gives a bound themeService; once
        // the .pro package is installed too, it is chosen first.
        LauncherThemeService.install(app, LAUNCHER);
        assertNotNull(launch(new Intent()).get().themeService);
        shadowOf(app.getPackageManager()).installPackage(newPackage(LAUNCHER + ".pro"));
        assertEquals(LAUNCHER + ".pro", launch(new Intent()).get().getHomePackage());
        // A home extra is stored in home_prefs under "home".
        launch(new Intent().putExtra("home", "com.example.home"));
        assertEquals("com.example.home", app.getSharedPreferences("home_prefs", 0).getString("home", null));
    }

    @Test
    public void whileUnboundEachLaterResumeShowsThePanelAgainEachSecondThreeTimesAtMost() {
        ActivityController<GXmkKsORiActivity> controller = launch(new Intent());
        GXmkKsORiActivity activity = controller.get();
        // The first resume shows no panel; only a later resume while unbound shows it, with the
        // retry count starting at 1.
        assertTrue(!panelShown(activity));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panelShown(activity));
        assertEquals(1, GXmkKsORiActivity.readRetryCount(activity));
        // Ten seconds of looper time would allow ten one-second retries, but the count stops at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, GXmkKsORiActivity.readRetryCount(activity));

        // The panel's button opens the system's home settings.
        activity.findViewById(R.id.panel_button).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void applyWhenTheThemeIsCurrentToastsAndOpensTheLauncher() {
        // The stub reports this app's package as the current theme.
        LauncherThemeService service = LauncherThemeService.install(app, app.getPackageName());
        GXmkKsORiActivity activity = launchFromLauncher();
        // Apply then only confirms: it shows the theme_is_using toast, makes one applied call,
        // sends a HOME intent aimed at the launcher package, and finishes.
        activity.findViewById(R.id.apply).performClick();
        assertEquals(app.getString(R.string.theme_is_using), ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LAUNCHER, home.getPackage());
        assertEquals(1, service.applied);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWhenAnotherThemeIsCurrentSetsThisOneWithResult5() {
        LauncherThemeService service = LauncherThemeService.install(app, "app.theme.other");
        // With another theme current and the onlauncher extra set, Apply switches the service to
        // this package and returns result 5 instead of opening home.
        GXmkKsORiActivity activity = launch(new Intent().putExtra("home", LAUNCHER).putExtra("onlauncher", true)).get();
        activity.findViewById(R.id.apply).performClick();
        assertEquals(app.getPackageName(), service.getCurrentPackage());
        assertEquals(5, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithoutTheServiceOpensTheHomeSettingsAndCountsTheApply() {
        // With no launcher service installed, Apply falls back to home settings, counts "apply"
        // and keeps the activity open.
        GXmkKsORiActivity activity = launch(new Intent()).get();
        activity.findViewById(R.id.apply).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, events().getInt("apply", 0));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void wallpaperOpensTheChooserForThisWallpaperAndAChangedOneAppliesTheTheme() throws Exception {
        LauncherThemeService service = LauncherThemeService.install(app, "app.theme.other");
        GXmkKsORiActivity activity = launchFromLauncher();
        activity.findViewById(R.id.wallpaper).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started by the activity under request 111, with this app's wallpaper
        // component preset.
        assertEquals(111, chooser.requestCode);
        ComponentName wallpaper = new ComponentName(app, ThemeWallpaperService.class);
        assertEquals(wallpaper, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The permission lets the test make this wallpaper the current one before RESULT_OK (-1)
        // comes back for the chooser's request.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(wallpaper);
        shadowOf(activity).receiveResult(chooser.intent, -1, null);
        // A changed wallpaper applies the theme through the service, then opens home and finishes.
        assertEquals(app.getPackageName(), service.getCurrentPackage());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangedWallpaperWithoutTheServiceStillOpensHomeAndFinishes() throws Exception {
        GXmkKsORiActivity activity = launch(new Intent()).get();
        activity.findViewById(R.id.wallpaper).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ThemeWallpaperService.class));
        shadowOf(activity).receiveResult(chooser.intent, -1, null);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDragPausesTrackingUntilThePageSettlesAndATabTapShowsItsPage() {
        GXmkKsORiActivity activity = launch(new Intent()).get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        AppTracker tracker = AppTracker.getInstance(app);
        // A fake drag of -200 px moves the pager, and a trackOpen during the drag stores nothing;
        // once the drag ends, the same call counts open_store.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        tracker.trackOpen();
        assertEquals(0, events().getInt("open_store", 0));
        pager.endFakeDrag();
        tracker.trackOpen();
        assertEquals(1, events().getInt("open_store", 0));

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        // The strip's first child is its tab container, and a click on its third tab sets the
        // pager to page 2.
        assertEquals(2, page(activity));
    }
}
