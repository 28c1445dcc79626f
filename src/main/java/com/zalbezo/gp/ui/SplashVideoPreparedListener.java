/*
 * Once the splash MediaPlayer is prepared, registers a listener that resizes the splash view
 * whenever the video's dimensions are reported or change.
 */
package com.zalbezo.gp.ui;

import android.media.MediaPlayer;

final class SplashVideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

	SplashVideoPreparedListener(
			com.zalbezo.gp.ui.SplashView splashView) {
		this.splashView = splashView;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnVideoSizeChangedListener(new SplashVideoSizeListener(this));
	}

	final com.zalbezo.gp.ui.SplashView splashView;
}
