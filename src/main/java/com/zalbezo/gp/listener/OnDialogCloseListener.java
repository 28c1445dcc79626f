/*
 * Single callback fired when the TV window closes or is minimized.
 */
package com.zalbezo.gp.listener;

/**
 * Told when the TV window is closed or made small.
 */
public interface OnDialogCloseListener {
    void onDialogClose();
}
