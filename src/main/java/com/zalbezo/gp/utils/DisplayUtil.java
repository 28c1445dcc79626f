/*
 * Converts pixel sizes to density-independent pixels.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

public final class DisplayUtil {

    /**
     * Converts pixels to dp, rounded.
     */
    public static int px2dip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds, e.g. 45 px at density 2.0: 22.5 + 0.5 = 23.
        return (int) (px / scale + 0.5f);
    }
}
