package com.zalbezo.gp.listener;

/**
 * Handed to SplashView; nothing is reported to it.
 */
public interface SplashVideoListener {
}
