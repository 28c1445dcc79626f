/*
 * Completion signal for a Play payment; it carries no result or error.
 */
package com.zalbezo.gp.listener;

/**
 * Told when a Google Play payment has ended, whatever the outcome.
 */
public interface PayCallback {
    void onPayFinished();
}
