/*
 * When the splash video finishes, tells the splash view's video listener that it ended, then
 * dismisses the splash dialog. Either of these may be null, and a null one is skipped.
 */
package com.zalbezo.gp.ui;

import android.media.MediaPlayer;

final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {

	SplashCompletionListener(com.zalbezo.gp.ui.SplashView splashView) {
		this.splashView = splashView;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
        if (this.splashView.onSplashVideoListener != null) {
            this.splashView.onSplashVideoListener.onVideoEnd();
        }
        if (this.splashView.mDialog != null)
            this.splashView.mDialog.dismiss();
	}

	private final com.zalbezo.gp.ui.SplashView splashView;
}
