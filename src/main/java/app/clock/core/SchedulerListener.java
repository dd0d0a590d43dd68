/*
 * Bridges TaskScheduler to ClockService: each scheduled tick asks the service to refresh the
 * weather.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.ClockService;

public class SchedulerListener {
    final ClockService service;

    public SchedulerListener(ClockService service) {
        this.service = service;
    }

    /** Time for a new weather search. */
    public void onSchedule() {
        ClockService.requestRefresh(service);
    }
}
