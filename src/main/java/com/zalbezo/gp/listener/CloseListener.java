/*
 * Single callback fired when one of the SDK's dialogs closes.
 */
package com.zalbezo.gp.listener;

/**
 * Told when a dialog of the SDK closes.
 */
public interface CloseListener {
    void onClose();
}
