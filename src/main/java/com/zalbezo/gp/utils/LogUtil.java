/*
 * Static logging wrappers that write under the fixed tag LogVersion and do nothing when isDebug is
 * false.
 */
package com.zalbezo.gp.utils;

import android.util.Log;

public class LogUtil {
    public final static String LogVersion = "EYOULOG_V4.4.0";
    /**
     * Starts as true and nothing in this class changes it, so every message is written.
     */
    private static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug)
            Log.i(LogVersion, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(LogVersion, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(LogVersion, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(LogVersion, msg);
    }

    public static void w(String msg) {
        if (isDebug)
            Log.w(LogVersion, msg);
    }
}
