/*
 * Stand-in for the launcher's theme service (action app.cobo.launcher.remote_service), which lives
 * in the launcher app and can't be had here. It keeps the current theme package. install() shows
 * the launcher as installed in Robolectric's package manager and binds this service for the
 * launcher's intent; setDefaultHome() makes a package the device's home screen.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import core.ThemeService;

public class LauncherThemeService extends ThemeService.Stub {
    public static final String LAUNCHER = "app.cobo.launcher";
    private String current;
    public int applied;

    public LauncherThemeService(String current) {
        this.current = current;
    }

    @Override
    public void setTheme(String pkg) {
        current = pkg;
    }

    @Override
    public String getCurrentPackage() {
        return current;
    }

    @Override
    public void apply() {
        applied++;
    }

    public static LauncherThemeService install(Application app, String currentTheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = LAUNCHER;
        shadowOf(app.getPackageManager()).installPackage(info);
        LauncherThemeService service = new LauncherThemeService(currentTheme);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("app.cobo.launcher.remote_service").setPackage(LAUNCHER),
                new ComponentName(LAUNCHER, LAUNCHER + ".RemoteService"), service);
        return service;
    }

    public static void setDefaultHome(Application app, String pkg) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = pkg;
        home.activityInfo.name = pkg + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }
}
