package com.zalbezo.gp.listener;

/**
 * Set through EyouSDK.setOnAliPayListener; nothing is reported to it.
 */
public interface AliPayListener {
}
