/*
 * Callback for a permission request, reporting only success or failure.
 */
package com.zalbezo.gp.listener;

/**
 * Outcome of a permission request.
 */
public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
