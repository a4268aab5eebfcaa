/*
 * A time-based throttle: isItTime() returns true for the first call and then again only once at
 * least intervalMillis has passed since the last true. For example, with 1000 ms, calls at t,
 * t+500 and t+1000 return true, false, true.
 */
package com.valvolia.userinfo;

/**
 * Throttle: isItTime() answers true at most once per interval.
 */
public class FloodPrevention {
    private final long intervalMillis;
    private long lastTime = 0;

    public FloodPrevention(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized boolean isItTime() {
        long now = System.currentTimeMillis();
        // lastTime 0 marks "never"; now < lastTime covers a clock set backwards, which would
        // otherwise block until the old time came around again.
        if (lastTime == 0 || now - lastTime >= intervalMillis || now < lastTime) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
