/*
 * Runs as a sticky background service that keeps time and battery monitors and a task scheduler
 * running, and turns incoming intent actions into widget redraws. onCreate starts the monitors,
 * then creates and starts the scheduler and registers components. onDestroy stops the monitors
 * first and the scheduler second. The static helpers build explicit intents aimed at this service,
 * and onStartCommand matches their actions. A full update reads the battery level from the battery
 * monitor, caches it, and passes it to the third widget.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.AppTracker;
import app.clock.core.BatteryListener;
import app.clock.core.BatteryMonitor;
import app.clock.core.ComponentRegistrar;
import app.clock.core.SchedulerListener;
import app.clock.core.ServiceBinder;
import app.clock.core.ServiceLauncher;
import app.clock.core.TaskScheduler;
import app.clock.core.TimeListener;
import app.clock.core.TimeMonitor;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ClockService extends Service {

    /**
     * Cached battery level sent to the third widget. It starts at 0 and changes only during a full
     * update while a battery monitor exists, so after stopMonitors the last cached value is
     * reused.
     */
    private int batteryLevel = 0;
    private TimeMonitor timeMonitor;
    private TaskScheduler scheduler;
    private BatteryMonitor batteryMonitor;
    /**
     * A single binder is created per service instance and returned for every bind.
     */
    private ServiceBinder binder = new ServiceBinder();

    /**
     * 供外部调用：启动时间和电池监控
     */
    public static void startMonitorsOf(ClockService service) {
        // Calls the private helper from outside. Because startMonitors reuses existing monitors, a
        // repeated call only calls start() again on the same instances.
        service.startMonitors();
    }

    /**
     * 供外部调用：停止时间和电池监控
     */
    public static void stopMonitorsOf(ClockService service) {
        service.stopMonitors();
    }

    public static void requestRefresh(Context context) {
        if (context == null) return;
        // setComponent makes the intent explicit, so only this service receives the action that
        // onStartCommand compares against.
        Intent intent = new Intent("app.theme.fresh.macarons.eskimoiceberg.ACTION_WUqxYHTGYIq");
        intent.setComponent(new ComponentName(context, ClockService.class));
        context.startService(intent);
    }

    public static void requestFullUpdate(Context context) {
        if (context == null) return;
        Intent intent = new Intent("app.theme.fresh.macarons.eskimoiceberg.ACTION_UYjDhgCERiF");
        intent.setComponent(new ComponentName(context, ClockService.class));
        context.startService(intent);
    }

    public static void stopService(Context context) {
        if (context == null) return;
        // The intent has no action. Stopping the service leads to onDestroy, which tears down the
        // monitors and the scheduler.
        Intent intent = new Intent(context, ClockService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动时间和电池监控
        startMonitors();

        // The scheduler is created after the monitors. onDestroy stops them in the same order.
        scheduler = TaskScheduler.create(this);
        scheduler.addListener(new SchedulerListener(this));
        scheduler.start();
        ComponentRegistrar.register(this);
    }

    /**
     * 创建（如有需要）并启动时间和电池监控器
     */
    private void startMonitors() {
        // Each monitor is created lazily, only when its field is null. After stopMonitors clears
        // the fields, the next call builds fresh monitors with fresh listeners.
        if(timeMonitor==null){
            timeMonitor = TimeMonitor.create(this);
            timeMonitor.setListener(new TimeListener(this));
        }
        timeMonitor.start();

        if(batteryMonitor==null){
            // The battery monitor receives the application context, while the time monitor
            // receives the service itself.
            batteryMonitor = BatteryMonitor.create(this.getApplication());
            batteryMonitor.setListener(new BatteryListener(this));
        }
        batteryMonitor.start();
    }

    /**
     * 停止时间和电池监控器并释放引用
     */
    private void stopMonitors() {
        // Clearing each field after stopping it means a second stopMonitors call does nothing, and
        // it lets startMonitors rebuild the monitors.
        if(timeMonitor!=null) {
            timeMonitor.stop();
            timeMonitor=null;
        }

        if(batteryMonitor!=null) {
            batteryMonitor.stop();
            batteryMonitor=null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts this sticky service. In that case no
        // branch matches, but tracking still runs.
        String action = intent != null ? intent.getAction() : null;

        if ("app.theme.fresh.macarons.eskimoiceberg.ACTION_WUqxYHTGYIq".equals(action)) {
            FirstWidgetProvider.refresh(this, true);
            ServiceLauncher.launch(this);
        }
        else if ("app.theme.fresh.macarons.eskimoiceberg.ACTION_TfchIzDBnJW".equals(action)) {
            SecondWidgetProvider.update(this);
        }
        else if ("app.theme.fresh.macarons.eskimoiceberg.ACTION_UYjDhgCERiF".equals(action)) {
            // 更新电池等级
            if(batteryMonitor != null) {
                // When the monitors have been stopped, this read is skipped and the previous
                // batteryLevel is sent on.
                batteryLevel = batteryMonitor.batteryLevel();
            }

            SecondWidgetProvider.update(this);

            FirstWidgetProvider.update(this);

            // 刷新桌面小部件
            ThirdWidgetProvider.updateWidget(this, batteryLevel);
        }

        // Runs for every start command, whatever the action.
        AppTracker.getInstance(this.getApplicationContext()).track();

        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止所有监控器
        stopMonitors();

        // The null check covers a destroy that happens before onCreate assigned the scheduler.
        if (scheduler != null) {
            scheduler.stop();
            scheduler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
