/*
 * Wraps one engine's frame drawing in a Runnable, so it can be posted to a Handler and run later.
 */
package app.clock.core;

import app.theme.fresh.macarons.eskimoiceberg.ThemeWallpaperService;

public class DrawRunnable implements Runnable {
    final ThemeWallpaperService.ClockEngine engine;

    public DrawRunnable(ThemeWallpaperService.ClockEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        ThemeWallpaperService.ClockEngine.drawFrameOf(engine);
    }
}
