/*
 * Debounces taps with a one-second window. Three independent stores are kept: one global time and
 * two maps by view id. All public methods are synchronized on the class, so taps checked from
 * different threads see one consistent time per key.
 */
package com.zalbezo.gp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a tap that comes too soon after the previous accepted one. isFastClick() has one global key,
 * isFastClick(id) and isFastDoubleClick(id) are keyed by view id, each form on its own keys, so a tap
 * one form lets through is not blocked by another form.
 */
public final class ClickUtil {
    /**
     * The window in milliseconds; a gap of exactly 1000 counts as slow enough.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 0 means no tap has been accepted yet, so the first call always passes.
     */
    private static long lastClickTime = 0;
    private static final Map<Integer, Long> lastClickTimes = new HashMap<>();
    private static final Map<Integer, Long> lastDoubleClickTimes = new HashMap<>();

    /**
     * @return true when the previous accepted tap (any view) was less than a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: a tap accepted at 5000 and another at 5600 gives 600 < 1000, so it is dropped
        // and 5000 stays. A tap at 6000 is accepted.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * @return true when the previous accepted tap on this view id was less than a second ago.
     */
    public static synchronized boolean isFastClick(int id) {
        return isFast(lastClickTimes, id);
    }

    /**
     * @return true for the second of two taps on this view id within a second.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        return isFast(lastDoubleClickTimes, id);
    }

    /**
     * Called only from the synchronized methods, so the plain HashMaps are never touched
     * concurrently.
     */
    private static boolean isFast(Map<Integer, Long> times, int id) {
        long now = System.currentTimeMillis();
        Long last = times.get(id);
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // Only accepted taps move the time, so tapping every 600 ms lets every other tap through.
        times.put(id, now);
        return false;
    }
}
