/*
 * Callback for phone binding; both outcomes carry a code, failure also a message.
 */
package com.zalbezo.gp.listener;

/**
 * Result of binding a phone (EyouSDK.showbindphone).
 */
public interface OnBindPhoneListener {
    void success(String code);

    void faile(String code, String msg);
}
