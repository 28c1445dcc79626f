/*
 * Shows a full-screen splash dialog that plays a bundled logo video picked by screen orientation,
 * then dismisses it after a fixed delay. The static show methods read a channel value through
 * ZalbeZoUtil, store the decision under the "isshow" preference, and build or reuse a SplashView.
 * Construction does all setup in initUI: it inflates the dialog, loads and starts the video,
 * attaches prepared, completion and error listeners that each receive this instance, and schedules
 * a DismissDialogTask. show() then only displays the dialog, while refreshPortraitScreen resizes
 * the video surface by a stored aspect scale.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalbezo.gp.listener.SplashVideoListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public class SplashView {
    private static SplashView instance;
    Activity mActivity;
    Dialog mDialog;
    private ImageView ivLogo;
    /**
     * Milliseconds until DismissDialogTask runs, counted from construction rather than from
     * show(), whatever state the video is in.
     */
    private int delay=3500;
    CustomVideoView videoview;
    SplashVideoListener onSplashVideoListener;
    int mVideoWidth;
    int mVideoHeight;
    /**
     * Width-to-height ratio that refreshPortraitScreen multiplies by a height to derive the video
     * width.
     */
    float scale;
    int showVideoHeight;

    /**
     * Double-checked lazy singleton: later calls with the same activity return the same instance;
     * another activity (a new start) gets a new one, as the old one's dialog belongs to the old one.
     */
    public static SplashView getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            synchronized (SplashView.class) {
                if (instance == null || instance.mActivity != activity) {
                    instance = new SplashView(activity);
                }
            }
        }
        return instance;
    }
    /**
     * If an instance of this activity already exists, this listener is never attached.
     */
    public static SplashView getInstance(Activity activity,SplashVideoListener listener) {
        if (instance == null || instance.mActivity != activity) {
            synchronized (SplashView.class) {
                if (instance == null || instance.mActivity != activity) {
                    instance = new SplashView(activity,listener);
                }
            }
        }
        return instance;
    }
    public static void show(Activity activity){
        // A null channel counts as "egoogle"; when it is not null the lookup runs twice.
        String channel=ZalbeZoUtil.getDatainfo(activity,"eyouchannel")==null?"egoogle":ZalbeZoUtil.getDatainfo(activity,"eyouchannel");
        // Every channel except "other" and "huanp" shows the splash, so a null channel does too.
        if (!channel.equals("other")&&!channel.equals("huanp")){
            SharedPrefsUtil.put(activity, "isshow", true);
            // A new splash for each start: the cached one belongs to the first start's activity.
            new SplashView(activity).show();
        }else {
            SharedPrefsUtil.put(activity, "isshow", false);
        }


    }
    public static void show(Activity activity,SplashVideoListener listener){
        String channel=ZalbeZoUtil.getDatainfo(activity,"eyouchannel")==null?"egoogle":ZalbeZoUtil.getDatainfo(activity,"eyouchannel");
        // Narrower than show(Activity): only "egoogle", or a null channel, shows the splash, and
        // it goes through the cached instance so the listener can be kept.
        if (!channel.equals("egoogle")){
            SharedPrefsUtil.put(activity, "isshow", false);
        }else {
            SharedPrefsUtil.put(activity, "isshow", true);
            getInstance(activity,listener).show();
        }
    }
    /**
     * Skips the channel check, so the caller's flag is both stored and the only deciding factor.
     */
    public static void show(Activity activity,boolean isShow){
        SharedPrefsUtil.put(activity, "isshow", isShow);
        if (isShow){
            new SplashView(activity).show();
        }
    }

    public SplashView(Activity activity) {
        mActivity = activity;
        initUI();
    }
    public SplashView(Activity activity,SplashVideoListener listener) {
        mActivity = activity;
        initUI();
        // The listener is assigned after initUI, so it is still null while initUI runs.
        onSplashVideoListener=listener;
    }


    public void initUI(){
        mDialog = new Dialog(mActivity, MResource.getIdByName(mActivity, "style", "custom_dialog"));
        mDialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(mActivity, "style", "dialogAnim");
        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(MResource.getIdByName(mActivity, "layout", "dialog_video"));

        ivLogo= (ImageView) mDialog.findViewById(MResource.getIdByName(mActivity, "id", "iv_logo"));
        videoview= (CustomVideoView) mDialog.findViewById(MResource.getIdByName(mActivity, "id", "videoview"));
        // Orientation is read once at construction, so a later rotation does not switch the video.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        boolean isLand=orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand){
            videoview.setVideoURI(Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + MResource.getIdByName(mActivity, "raw", "logo_land")));
        }else{
            videoview.setVideoURI(Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + MResource.getIdByName(mActivity, "raw", "logo_port")));
        }
        videoview.setZOrderOnTop(true);
        videoview.setOnPreparedListener(new SplashVideoPreparedListener(this));
        videoview.start();
        videoview.setOnCompletionListener(new SplashCompletionListener(this));
        videoview.setOnErrorListener(new SplashErrorListener(this));
        // new Handler() binds to the calling thread's Looper, so construction must run on a thread
        // that has one, such as the UI thread; the dismissal is scheduled even if show() is never
        // called.
        new Handler().postDelayed(new DismissDialogTask(this),delay);
    }
    public void refreshPortraitScreen(int height){
        // A zero height falls back to showVideoHeight.
        if (height==0){
            height=showVideoHeight;
        }
        // Resizes only when both stored video dimensions are positive; mVideoWidth is then
        // replaced by the derived width, so height 1000 with scale 0.5625 gives 562 after the int
        // cast drops the .5.
        if (mVideoHeight > 0 && mVideoWidth > 0){
            mVideoWidth=(int)(height*scale);
            videoview.getHolder().setFixedSize(mVideoWidth,height);

            // The view's size fields are updated before requestLayout, so the new layout pass sees
            // the new size.
            videoview.videoWidth=mVideoWidth;
            videoview.videoHeight=height;
            videoview.requestLayout();
        }
    }

    public void show() {
        // All setup already happened in the constructor, so this only displays the dialog.
        if(null != mDialog)
            mDialog.show();
    }
}
