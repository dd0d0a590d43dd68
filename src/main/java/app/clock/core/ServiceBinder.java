package app.clock.core;

import android.os.Binder;

/**
 * ClockService's binder: binding only keeps the service alive, it offers no calls.
 */
public class ServiceBinder extends Binder {
}
