/*
 * Bridges BatteryMonitor to ClockService: each reported level change asks the service for a full
 * redraw of the widgets.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.ClockService;

public class BatteryListener {
    final ClockService service;

    public BatteryListener(ClockService service) {
        this.service = service;
    }

    /** The battery level changed: every widget is drawn again. */
    public void onBatteryChanged() {
        ClockService.requestFullUpdate(service);
    }
}
