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
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtil.d("videoview onError ========");
        // A video that can't play ends the splash as its end does: the listener told, the dialog closed.
        new SplashCompletionListener(this.splashView).onCompletion(mediaPlayer);
        return true;
    }
}
