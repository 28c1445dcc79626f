/*
 * Single callback for the end of the splash video; it has no error path.
 */
package com.zalbezo.gp.listener;

/**
 * Handed to SplashView; told when the splash video has ended.
 */
public interface SplashVideoListener {
    void onVideoEnd();
}
