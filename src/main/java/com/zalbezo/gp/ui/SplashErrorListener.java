package com.zalbezo.gp.ui;

import android.media.MediaPlayer;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Error listener for the splash video.
 */
final class SplashErrorListener implements MediaPlayer.OnErrorListener {
    final SplashView splashView;

    SplashErrorListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        LogUtil.d("videoview onError ========");
        return true;
    }
}
