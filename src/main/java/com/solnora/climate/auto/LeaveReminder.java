/*
 * Stateless singleton that decides whether to notify, from a device-on flag and one device's
 * state.
 */
package com.solnora.climate.auto;

import app.model.DeviceState;

public final class LeaveReminder {
    public static final int $stable = 0;
    public static final LeaveReminder INSTANCE = new LeaveReminder();
    public static final float RADIUS_M = 150.0f;

    private LeaveReminder() {
    }

    public final boolean shouldNotify(boolean hasAnyDeviceOn, DeviceState anyConnected) {
        // A null device short-circuits to false before any of its methods are called.
        return hasAnyDeviceOn && anyConnected != null && anyConnected.hasPowerOrMode() && anyConnected.isConnected() && anyConnected.isPowerOn();
    }
}
