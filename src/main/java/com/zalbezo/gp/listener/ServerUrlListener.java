/*
 * Success-only callback fired once loadUrlList has chosen the base url.
 */
package com.zalbezo.gp.listener;

/**
 * Told when AccountManager.loadUrlList has picked the base url.
 */
public interface ServerUrlListener {
    void onSuccess();
}
