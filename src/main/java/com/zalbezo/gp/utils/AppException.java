/*
 * Checked exception with an optional message and no other state.
 */
package com.zalbezo.gp.utils;

public final class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppException() {
    }

    public AppException(String msg) {
        super(msg);
    }
}
