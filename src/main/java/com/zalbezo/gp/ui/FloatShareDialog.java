/*
 * Full-screen share sheet that is built and shown from its constructor. The Twitter button shows
 * the progress wheel and fetches twitterUrl through OkHttpUtils, passing the response to
 * ShareImageCallback. The Facebook button passes facebookUrl to FacebookShare with a
 * FacebookShareCallback. Back dismisses the sheet and calls the close listener. The static
 * shareContent helper builds the ACTION_SEND chooser, optionally with a picture from external
 * storage.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.FacebookShare;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

/**
 * Share dialog. Twitter downloads an image and opens the system share sheet; Facebook shares
 * facebookUrl as a web link.
 */
public final class FloatShareDialog implements View.OnClickListener
{
    Activity activity;
    private TextView twitterButton;
    private TextView facebookButton;
    private Dialog dialog;
    private ImageView backButton;

    private String clientId;
    private String clientSecret;
    private String twitterUrl;
    private String facebookUrl;
    private  com.zalbezo.gp.listener.CloseListener listener;
    ProgressWheel progressWheel;

    /**
     * Everything is set up and shown here, so there is no separate show call. Each new instance
     * opens a new sheet.
     */
    public FloatShareDialog(final Activity activity,final String twitterUrl,final String facebookUrl, final com.zalbezo.gp.listener.CloseListener closeListener) {
        this.listener=closeListener;
        // With no listener the constructor returns early. activity and dialog stay null and
        // nothing is shown.
        if(this.listener==null){
            LogUtil.d("onRegistListener 监听失败");
            return;
        }
        this.activity = activity;
        this.twitterUrl=twitterUrl;
        this.facebookUrl=facebookUrl;
        (this.dialog = new Dialog(this.activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"))).getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // 18 is SOFT_INPUT_STATE_HIDDEN (2) plus SOFT_INPUT_ADJUST_RESIZE (16).
        this.dialog.getWindow().setSoftInputMode(18);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, as the
        // platform requires for window features.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_share_layout"));
        this.twitterButton = (TextView)this.dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_tw"));
        this.facebookButton = (TextView)this.dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_fb"));
        this.backButton = (ImageView)this.dialog.findViewById(MResource.getIdByName(activity, "id", "float_share_back"));
        // The wheel may be missing from the layout, which is why onClick checks it for null.
        progressWheel=dialog.findViewById(MResource.getIdByName(activity,"id","progress_wheel"));
        twitterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        this.dialog.show();
        this.clientId = ServerConfig.getInstance(this.activity).gameId;
        this.clientSecret = ServerConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.clientId);

    }

    /**
     * Views are told apart by id, looked up by name on every click. A click from any other view
     * does nothing.
     */
    public final void onClick(final View view) {
        if (view.getId() == MResource.getIdByName(this.activity, "id", "float_share_tw")) {
            if(progressWheel!=null){
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();

            }
            // ShareImageCallback stops the spinner started above, whether the picture comes or not.
            OkHttpUtils.get().url(twitterUrl).build().execute(new ShareImageCallback(this));

        }else if (view.getId() == MResource.getIdByName(this.activity, "id", "float_share_fb")) {
            FacebookShare.getInstance(this.activity).shareWeb(facebookUrl, new FacebookShareCallback(this));
        } else if (view.getId() == MResource.getIdByName(this.activity, "id", "float_share_back")) {
            // The sheet is dismissed before onClose runs, so the listener sees it already closed.
            dialog.dismiss();
            listener.onClose();
        }
    }

    /**
     * 系统分享
     */
    public static void shareContent(Context context, String strTitle, String strSubject,
                                    String strText, String strState) {
        // strState picks the mode: an empty string shares text only, and any other value tries the
        // picture file. It must not be null, because equals is called on it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        //分享文字还是图片
        if (strState.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File shareDir = new File(Environment.getExternalStorageDirectory(), "sharePic");
            if(!shareDir.exists()){
                // mkdir creates only the sharePic directory itself, directly under the external
                // storage root.
                shareDir.mkdir();
            }
            File shareFile =new File(shareDir, "share.jpg");
            // The image type and stream are attached only if sharePic/share.jpg already exists.
            // Otherwise no type is set.
            if (shareFile.exists() && shareFile.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            }
        }
        // Subject and text are added in both modes, so a picture share still carries the text.
        intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
        intent.putExtra(Intent.EXTRA_TEXT, strText);
        // createChooser shows the system picker titled strTitle. The context must be able to start
        // an activity.
        context.startActivity(Intent.createChooser(intent, strTitle));

    }
}
