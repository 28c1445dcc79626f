/*
 * Callback delivering share picture, share url and companion package, or a bare failure.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.fetchClientInfo (share picture, share url, companion app package).
 */
public interface ClientInfoListener {
    void onSuccess(String sharePic, String url, String appUrl);

    void onFailure();
}
