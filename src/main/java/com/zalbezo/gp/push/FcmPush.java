/*
 * Static holder of the application context; it is null until something assigns it.
 */
package com.zalbezo.gp.push;

import android.content.Context;

/**
 * Holds the application context that the SDK reads prefs and ServerConfig through. EGameApplication
 * sets it before the SDK starts.
 */
public final class FcmPush {
    public static Context context;
}
