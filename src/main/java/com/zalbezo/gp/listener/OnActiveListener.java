/*
 * Callback reporting five feature switches after activation; it has no failure method.
 */
package com.zalbezo.gp.listener;

/**
 * Feature switches reported after AccountManager.activate.
 */
public interface OnActiveListener {
    void onSuccess(boolean isFBShow, boolean isMorePayShow, boolean isFBEffectShow, boolean isEvalShow, boolean isShowTv);
}
