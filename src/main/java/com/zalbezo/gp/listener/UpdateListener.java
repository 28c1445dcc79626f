package com.zalbezo.gp.listener;

/**
 * Handed to AccountManager.checkUpdate; nothing is reported to it.
 */
public interface UpdateListener {
}
