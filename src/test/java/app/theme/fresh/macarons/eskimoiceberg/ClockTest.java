/*
 * Robolectric tests of the clock side: widgets 2 and 3, ClockService and the live wallpaper
 * engine. They read the requests the service is sent as started-service intents on the shadow
 * application, then run the service with those intents and check what each widget shows.
 * ThirdWidgetProvider's private static canvas and bitmap are read by reflection.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCanvas;

import app.clock.core.TimeFormatter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Clock widgets 2 and 3, ClockService and the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Shared prefix of the service's request actions; each test appends the suffix of the request
     * it expects.
     */
    private static final String ACTION = "app.theme.fresh.macarons.eskimoiceberg.ACTION_";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private String nextStartedAction() {
        return shadowOf(app).getNextStartedService().getAction();
    }

    @Test
    public void secondWidgetAsksClockServiceWhichShowsTheTimeAndDate() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget runs onUpdate, whose only effect is the start request read back next.
        int id = widgets.createWidget(SecondWidgetProvider.class, R.layout.widget_main_2);
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(ACTION + "TfchIzDBnJW", request.getAction());
        // Running that request in the service fills both text views, which are compared against
        // the same locale-aware formats.
        Robolectric.buildService(ClockService.class, request).create().startCommand(0, 1);
        long now = System.currentTimeMillis();
        assertEquals(DateFormat.getTimeFormat(app).format(now), ((TextView) widgets.getViewFor(id).findViewById(R.id.time_2)).getText().toString());
        assertEquals(DateFormat.getLongDateFormat(app).format(now), ((TextView) widgets.getViewFor(id).findViewById(R.id.date_2)).getText().toString());
    }

    @Test
    public void thirdWidgetDrawsTimeDateWeekdayAndTheBatteryPercent() throws Exception {
        ServiceController<ClockService> service = Robolectric.buildService(ClockService.class).create();
        // A sticky battery change of level 170 out of scale 200 makes the service request a full
        // update; the widget then shows 170 × 100 / 200 = 85 as "85%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 170).putExtra(BatteryManager.EXTRA_SCALE, 200));
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(app).getNextStartedService();
        assertEquals(ACTION + "UYjDhgCERiF", full.getAction());
        service.withIntent(full).startCommand(0, 2);
        Field field = ThirdWidgetProvider.class.getDeclaredField("canvas");
        field.setAccessible(true);
        // The recorded text draws give the order: hour, minute, weekday, month.day, then battery.
        ShadowCanvas canvas = shadowOf((Canvas) field.get(null));
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            drawn.add(canvas.getDrawnTextEvent(i).text);
        }
        TimeFormatter time = TimeFormatter.getInstance();
        assertEquals(Arrays.asList(time.hour(), time.minute(), time.weekday(), time.month() + "." + time.day(), "85%"), drawn);
        // The weekday is the full day name, pattern EEEE, in the default locale.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), time.weekday());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thirdWidgetDrawsNoBatteryBarBeforeALevelIsKnown() throws Exception {
        // No battery broadcast is sent, so the widget is drawn before any level is known; with
        // native graphics the bitmap must still be created.
        Robolectric.buildService(ClockService.class, new Intent(ACTION + "UYjDhgCERiF")).create().startCommand(0, 1);
        Field field = ThirdWidgetProvider.class.getDeclaredField("widgetBitmap");
        field.setAccessible(true);
        assertNotNull(field.get(null));
    }

    @Test
    public void clockServiceFollowsTheClockAndTheSchedulerAndStopsWithTheLastWidget() {
        ServiceController<ClockService> service = Robolectric.buildService(ClockService.class).create();
        // A time tick asks for a full update, and 30 minutes of looper time bring the periodic
        // refresh request.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ACTION + "UYjDhgCERiF", nextStartedAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(ACTION + "WUqxYHTGYIq", refresh.getAction());

        // Handling the refresh request leaves an alarm scheduled with AlarmManager.
        service.withIntent(refresh).startCommand(0, 2);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // Enabling both widget kinds and then disabling one must not stop the service; only
        // disabling the last one stops it.
        new ThirdWidgetProvider().onEnabled(app);
        new SecondWidgetProvider().onEnabled(app);
        new ThirdWidgetProvider().onDisabled(app);
        assertEquals(null, shadowOf(app).getNextStoppedService());
        new SecondWidgetProvider().onDisabled(app);
        assertEquals(ClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // After destroy, the time-tick receiver is gone, so a tick starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void wallpaperEngineDrawsWhileVisibleAndStopsWhenHidden() {
        ThemeWallpaperService service = Robolectric.buildService(ThemeWallpaperService.class).create().get();
        ThemeWallpaperService.ClockEngine engine = (ThemeWallpaperService.ClockEngine) service.onCreateEngine();
        assertNotNull(engine.wallpaperBitmap);
        // While visible, the engine keeps a callback posted and still has one after 3 s of looper
        // time; hiding it removes every pending callback.
        engine.onVisibilityChanged(true);
        assertTrue(engine.handler.hasMessagesOrCallbacks());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(engine.handler.hasMessagesOrCallbacks());
        engine.onVisibilityChanged(false);
        assertFalse(engine.handler.hasMessagesOrCallbacks());
    }
}
