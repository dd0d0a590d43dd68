/*
 * The start: runs the app as Android would, with Robolectric as its host and the stand-ins of
 * stubs/. It launches GXmkKsORiActivity from the home screen, lets the config and theme list
 * requests complete, and prints what the screen shows. Not part of the test run; start it with
 *   mvn -q test -Dtest=AppHost
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;
import app.theme.fresh.macarons.eskimoiceberg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The texts shown in a view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LauncherThemeService.setDefaultHome(app, "com.android.launcher3");
        LauncherThemeService.install(app, LauncherThemeService.LAUNCHER);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, GXmkKsORiActivity.class);
        GXmkKsORiActivity activity = Robolectric.buildActivity(GXmkKsORiActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        List<ViewFlipper> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ViewFlipper) {
                lists.add((ViewFlipper) pager.getChildAt(i));
            }
        }
        idleUntil(() -> lists.stream().noneMatch(f -> f.getDisplayedChild() == 1));
        System.out.println("Tabs: " + texts(activity.findViewById(R.id.tabs))
                + ", page " + pager.getCurrentItem() + ": " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        System.out.println("Launcher panel shown: " + (activity.findViewById(R.id.panel).getVisibility() == View.VISIBLE)
                + ", theme service bound: " + (activity.themeService != null));
        for (ViewFlipper flipper : lists) {
            ListView list = flipper.findViewById(R.id.listview);
            System.out.println("List " + (lists.indexOf(flipper) + 1) + ":");
            for (int row = 0; row < list.getChildCount(); row++) {
                List<String> cells = texts(list.getChildAt(row));
                if (!cells.isEmpty()) {
                    System.out.println("  " + cells);
                }
            }
            if (flipper.getDisplayedChild() == 2) {
                System.out.println("  " + texts(flipper.getChildAt(2)));
            }
        }
    }
}
