/*
 * Contract for setting and cancelling alarms identified by string keys.
 */
package com.solnora.climate.auto;

public interface Alarms {
    void cancel(String key);

    void set(String key, long triggerAt);
}
