/*
 * Bridges TimeMonitor to ClockService: every tick or clock change asks for a full widget redraw.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.ClockService;

public class TimeListener {
    final ClockService service;

    public TimeListener(ClockService service) {
        this.service = service;
    }

    /** The clock changed: every widget is drawn again. */
    public void onTimeChanged() {
        ClockService.requestFullUpdate(service);
    }
}
