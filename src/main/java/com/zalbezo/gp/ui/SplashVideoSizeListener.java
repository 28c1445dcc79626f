/*
 * Recomputes the splash video's aspect ratio and display height each time the size changes, and
 * passes the height to SplashView.refreshPortraitScreen.
 */
package com.zalbezo.gp.ui;

import android.media.MediaPlayer;
import android.view.WindowManager;

import com.zalbezo.gp.utils.DisplayUtil;

final class SplashVideoSizeListener
		implements android.media.MediaPlayer.OnVideoSizeChangedListener {

	SplashVideoSizeListener(SplashVideoPreparedListener videoPreparedListener) {
		owner = videoPreparedListener;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        owner.splashView.mVideoWidth = mediaPlayer.getVideoWidth();
        owner.splashView.mVideoHeight = mediaPlayer.getVideoHeight();
		WindowManager windowManager = owner.splashView.mActivity.getWindowManager();
		// Float division keeps the fraction: a 1920 by 1080 video gives about 1.78. A reported
		// height of zero gives infinity or NaN.
		owner.splashView.scale = (float) owner.splashView.mVideoWidth / (float) owner.splashView.mVideoHeight;
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int thirdHeight = screenHeight / 3;
        // A nonzero showVideoHeight takes priority. Otherwise a third of the screen height is
        // converted from px to dip; for example, a 1920 px screen gives 640 px before conversion.
        int videoHeight = owner.splashView.showVideoHeight != 0 ? owner.splashView.showVideoHeight : DisplayUtil.px2dip(owner.splashView.mActivity, thirdHeight);
        owner.splashView.refreshPortraitScreen(videoHeight);
	}

	final SplashVideoPreparedListener owner;
}
