/*
 * Callback with three outcomes for the phone-bind check: bound, unbound or error.
 */
package com.zalbezo.gp.listener;

/**
 * Result of EyouSDK.checkbindphone.
 */
public interface OnCheckBindPhoneListener {
    void bind();

    void unbind();

    void error();
}
