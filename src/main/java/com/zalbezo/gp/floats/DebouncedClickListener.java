/*
 * Click listener that forwards a click to onDebouncedClick only when more than one second has
 * passed since the last forwarded click; dropped clicks do not restart the interval.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener  implements View.OnClickListener
{
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long intervalTime = currentTime - lastClickTime;
        // The test is strictly greater: with a click accepted at 5000 ms, one at 6000 ms is
        // dropped and one at 6001 ms passes.
        if (intervalTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onDebouncedClick();
        }
    }

    public abstract void onDebouncedClick();
}
