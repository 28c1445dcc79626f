/*
 * Builds the full-screen user-centre dialog with phone, contact, password and top-up rows and a
 * back icon. The new-item dot and the top-up row are shown or hidden from flags that shared
 * preferences hold under FcmPush.context. Each row click, except back, is first checked with
 * ClickUtil. The phone and password rows both request an IM token through AccountManager and
 * differ only in the callback that receives it. The contact row clears the new-item dots and may
 * open IM through EyouSDK. The top-up row opens EyouSDK's payment, and back dismisses the dialog.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.floats.FloatLayout;
import com.zalbezo.gp.push.FcmPush;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class UserCenterDialog implements View.OnClickListener
{
    Activity activity;
    private Dialog dialog;
    private ImageView newPointIcon;

    private String clientId;
    private String clientSecret;
    String uid;
    String serverId;
    String roleId;
    private RelativeLayout phoneItem;
    private RelativeLayout contestItem;
    private RelativeLayout passwordItem;
    private RelativeLayout topupItem;
    private FloatLayout floatLayout;

    private ImageView backIcon;

    public UserCenterDialog(final Activity activity, final String serverId, final String roleId, final String uid, final FloatLayout floatLayout) {
        this.activity = activity;
        this.serverId = serverId;
        this.roleId = roleId;
        this.uid = uid;
        this.floatLayout = floatLayout;
        (this.dialog = new Dialog(this.activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"))).getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        // 18 combines the platform's adjust-resize flag (16) with the hidden-keyboard state (2):
        // the window resizes for the keyboard, which stays closed on open.
        this.dialog.getWindow().setSoftInputMode(18);
        // Feature 1 removes the title bar; it must come before setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_user_layout"));
        this.phoneItem=(RelativeLayout)this.dialog.findViewById(MResource.getIdByName(activity, "id", "im_phone"));
        this.contestItem=(RelativeLayout)this.dialog.findViewById(MResource.getIdByName(activity, "id", "im_contest"));
        this.passwordItem=(RelativeLayout)this.dialog.findViewById(MResource.getIdByName(activity, "id", "im_mima"));
        this.topupItem=(RelativeLayout)this.dialog.findViewById(MResource.getIdByName(activity, "id", "im_topup"));
        this.newPointIcon = (ImageView)dialog.findViewById(MResource.getIdByName(activity, "id", "iv_new_point"));
        // The isnew flag defaults to false, so the dot stays hidden until true has been stored.
        // Like paymentflag below, it is read through FcmPush.context, not the activity.
        final boolean booleanValue = (boolean)SharedPrefsUtil.get(FcmPush.context, "isnew", Boolean.valueOf(false));
        if (booleanValue) {
            this.newPointIcon.setVisibility(View.VISIBLE);
        }
        else {
            this.newPointIcon.setVisibility(View.GONE);
        }
        //是否打开充值界面
        final String s = (String)SharedPrefsUtil.get(FcmPush.context, "paymentflag", "0");
        // Only exactly "1" shows the top-up row; a missing value defaults to "0" and hides it.
        if (s.equals("1")) {
            this.topupItem.setVisibility(View.VISIBLE);
        }
        else {
            this.topupItem.setVisibility(View.GONE);
        }
        this.backIcon=(ImageView)this.dialog.findViewById(MResource.getIdByName(activity, "id", "im_user_back"));
        this.phoneItem.setOnClickListener((View.OnClickListener) this);
        this.contestItem.setOnClickListener((View.OnClickListener) this);
        this.passwordItem.setOnClickListener((View.OnClickListener) this);
        this.topupItem.setOnClickListener((View.OnClickListener) this);
        this.backIcon.setOnClickListener((View.OnClickListener) this);
        // The client id and secret are read after the dialog is shown; in this class the client id
        // is only written to the log.
        this.dialog.show();
        this.clientId = ServerConfig.getInstance(this.activity).gameId;
        this.clientSecret = ServerConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.clientId);
    }

    public final void onClick(final View view) {
        if (view.getId() == MResource.getIdByName(this.activity, "id", "im_phone")) {
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            // The phone and password rows both call requestImToken with the same ids;
            // ImTokenCallback and PasswordTokenCallback decide what happens next.
            AccountManager.getInstance().requestImToken(activity, serverId,roleId,uid, new ImTokenCallback(this));

        }else if(view.getId() == MResource.getIdByName(this.activity, "id", "im_contest")){
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            // Both dots are hidden on every contact tap, even when the flag below keeps IM closed.
            this.floatLayout.hideNewPoint();
            this.newPointIcon.setVisibility(View.GONE);
            // Appending "" turns the stored value into text. IM opens for "1" or an empty value; a
            // missing value defaults to "0". Example: stored "0" hides the dots but opens nothing.
            final String s = SharedPrefsUtil.get(this.activity, "isShowContact", "0") + "";
            if (s.equals("1") || s.equals("")) {
                EyouSDK.getInstance().showIM(serverId,roleId,uid);
            }
        }else if(view.getId() == MResource.getIdByName(this.activity, "id", "im_mima")){
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            AccountManager.getInstance().requestImToken(activity, serverId,roleId,uid, new PasswordTokenCallback(this));

        }else if(view.getId() == MResource.getIdByName(this.activity, "id", "im_topup")){
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            // The top-up row passes an empty string as the last argument to morePay.
            EyouSDK.getInstance().morePay(activity, serverId,roleId,uid, "");

        }else if (view.getId() == MResource.getIdByName(this.activity, "id", "im_user_back")) {
            // The back icon has no fast-click check and only dismisses the dialog.
            this.dialog.dismiss();
        }
    }
}
