package com.zalbezo.gp.ui;

import android.media.MediaPlayer;

import com.zalbezo.gp.listener.SplashVideoListener;

final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {

	SplashCompletionListener(com.zalbezo.gp.ui.SplashView splashView) {
		this.splashView = splashView;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
        if (this.splashView.onSplashVideoListener != null) {
            SplashVideoListener listener = this.splashView.onSplashVideoListener;
            listener.onVideoEnd();
        }
        // When playback ends, the splash dialog is closed if one exists.
        if (this.splashView.mDialog != null)
            this.splashView.mDialog.dismiss();
	}

	private final com.zalbezo.gp.ui.SplashView splashView;
}
