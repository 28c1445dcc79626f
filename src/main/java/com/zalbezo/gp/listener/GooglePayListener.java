package com.zalbezo.gp.listener;

/**
 * Set through EyouSDK.setOnGooglePayListener; nothing is reported to it.
 */
public interface GooglePayListener {
}
