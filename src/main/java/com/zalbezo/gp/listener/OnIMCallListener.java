/*
 * Callbacks for the customer-service and TV windows opening, shrinking and closing.
 */
package com.zalbezo.gp.listener;

/**
 * Events of the customer-service and TV windows.
 */
public interface OnIMCallListener {
    void onStart();

    void onLittle();

    void onClose();
}
