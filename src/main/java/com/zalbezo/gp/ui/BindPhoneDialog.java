/*
 * Drives a phone-binding form that is shown as soon as either constructor runs. The user may pick
 * an area through CountryPickerDialog, requests a verification code with
 * AccountManager.requestPhoneCode, then submits phone and code with AccountManager.bindPhone,
 * together with the tour credentials and accountKey given to the constructor. The two constructors
 * differ only in which listener they keep, and the back button notifies whichever one is set. Both
 * requests are refused with a toast when the "bind" flag stored for accountKey is true, and each
 * shows the progress wheel before it is sent.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class BindPhoneDialog implements View.OnClickListener
{
    Dialog dialog;
    Activity activity;
    private ImageView backButton;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Package-private; its trimmed text is sent as the area argument of both requests.
     */
    TextView areaText;
    private RelativeLayout areaLayout;
    private TextView clearPhoneButton;
    private TextView clearCodeButton;
    private TextView getCodeButton;
    private TextView okButton;
    private String gameId;
    private String clientSecret;
    /**
     * At most one of these is non-null, depending on the constructor used, which is why the back
     * branch checks each.
     */
    CloseListener callback;
    OnBindPhoneListener bindPhoneListener;
    private static String codeKey = "IMCODE";
    /**
     * Preference key whose stored value is sent as the token argument of bindPhone, defaulting to
     * an empty string.
     */
    static String tokenKey = "IMTODEN";
    TextView cityText;
    ProgressWheel progressWheel;
    /**
     * Prefix of the per-account preference flag; for accountKey "u1" the flag key is "u1bind".
     */
    String accountKey;
    private String tourName;
    private String tourPassword;


    /**
     * Constructor for callers that only need to know when the form is closed; a null listener logs
     * and returns before any view is built.
     */
    public BindPhoneDialog(final Activity activity, final String tourName, final String tourPassword, String accountKey, final CloseListener listener)
    {
        this.callback = listener;
        if (listener == null)
        {
            LogUtil.d("onRegistListener 监听失败");
            return;
        }
        this.activity = activity;
        this.accountKey = accountKey;
        this.tourName = tourName;
        this.tourPassword = tourPassword;
        this.initViews();
        this.loadGameInfo();
    }

    /**
     * Same setup as the CloseListener constructor, but cancelling through the back button reports
     * a failure to this listener instead.
     */
    public BindPhoneDialog(final Activity activity, final String tourName, final String tourPassword, String accountKey, final OnBindPhoneListener listener)
    {
        this.bindPhoneListener = listener;
        if (listener == null)
        {
            LogUtil.d("onRegistListener 监听失败");
            return;
        }
        this.activity = activity;
        this.accountKey = accountKey;
        this.tourName = tourName;
        this.tourPassword = tourPassword;
        this.initViews();
        this.loadGameInfo();
    }

    /**
     * Reads gameId and clientSecret from ServerConfig after the dialog is already showing; only
     * gameId is logged.
     */
    private void loadGameInfo()
    {
        this.gameId = ServerConfig.getInstance(this.activity).gameId;
        this.clientSecret = ServerConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.gameId);
    }

    private void initViews()
    {
        this.dialog =
            new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "Dialog_Fullscreen"));
        this.dialog
            .getWindow()
            .getAttributes().windowAnimations =
            MResource.getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(18);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout",
                "dialog_imphone_layout"));
        // The wheel may be absent from the layout, so showProgress and hideProgress both
        // null-check it.
        progressWheel = (ProgressWheel) dialog.findViewById(MResource.getIdByName(this.activity, "id", "progress_wheel"));
        this.areaLayout =
            (RelativeLayout)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_are"));
        this.phoneInput =
            (EditText)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_phone"));
        this.codeInput =
            (EditText)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_code"));
        this.getCodeButton =
            (TextView)this.dialog
                .findViewById(MResource.getIdByName(this.activity, "id", "im_getcode"));
        this.okButton =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "im_ok"));
        this.backButton =
            (ImageView)this.dialog
                .findViewById(MResource.getIdByName(this.activity, "id", "im_phone_back"));
        this.areaText =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_are"));
        this.cityText =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_imphonecity"));
        this.clearCodeButton =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_clean2"));
        this.clearPhoneButton =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_clean1"));
        // Six views route their clicks to this object's onClick, which tells them apart by view
        // id.
        this.areaLayout.setOnClickListener((View.OnClickListener)this);
        this.clearCodeButton.setOnClickListener((View.OnClickListener)this);
        this.clearPhoneButton.setOnClickListener((View.OnClickListener)this);
        this.okButton.setOnClickListener((View.OnClickListener)this);
        this.backButton.setOnClickListener((View.OnClickListener)this);
        this.getCodeButton.setOnClickListener((View.OnClickListener)this);
        this.dialog.show();
    }

    /**
     * Each branch compares the tapped view's id with one resource id looked up by name. The submit
     * and get-code branches also drop rapid repeat taps before doing anything.
     */
    public final void onClick(final View view)
    {
        if (view.getId() == MResource.getIdByName(this.activity, "id", "im_ok"))
        {
            if (ClickUtil.isFastDoubleClick(view.getId()))
            {
                return;
            }
            // Submitting needs both the phone and the code; getting a code needs only the phone.
            if (ZalbeZoUtil.isNullOrEmpty(this.phoneInput.getText().toString())
                || ZalbeZoUtil.isNullOrEmpty(this.codeInput.getText().toString()))
            {
                Toast.makeText(this.activity, MResource.getIdByName(this.activity, "string", "content_can_not_be_empty"), 0).show();
            }
            else
            {
                // Defaults to false when never stored, so an account with no flag may still bind.
                boolean isPhoneBinding = (boolean) SharedPrefsUtil.get(activity,accountKey + "bind",false);
                if (isPhoneBinding)
                {
                    Toast.makeText(activity,MResource.getIdByName(activity,"string","im_binded"),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Progress starts before the request is sent; BindPhoneCallback receives this
                    // dialog and can reach the package-private hideProgress.
                    this.showProgress();
                    // The request sends trimmed text; the empty checks above trim as well
                    // (isNullOrEmpty), so input of only spaces never gets here.
                    AccountManager.getInstance().bindPhone(this.activity, tourName,tourPassword,accountKey,this.areaText.getText().toString().trim(), this.phoneInput.getText().toString().trim(), (String)SharedPrefsUtil.get(this.activity, tokenKey, ""), this.codeInput.getText().toString().trim(), new BindPhoneCallback(this));
                    return;
                }

            }
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "im_getcode"))
        {
            if (ClickUtil.isFastDoubleClick(view.getId()))
            {
                return;
            }
            if (!ZalbeZoUtil.isNullOrEmpty(this.phoneInput.getText().toString()))
            {
                boolean isPhoneBinding = (boolean) SharedPrefsUtil.get(activity,accountKey + "bind",false);
                if (isPhoneBinding)
                {
                    Toast.makeText(activity,MResource.getIdByName(activity,"string","im_binded"),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    this.showProgress();
                    // Argument order differs from bindPhone: here phone comes before area, there
                    // area comes before phone.
                    AccountManager.getInstance().requestPhoneCode(this.activity,accountKey, this.phoneInput.getText().toString().trim(), this.areaText.getText().toString().trim(),new BindPhoneCodeCallback(this));
                }

            }
            else
            {
                Toast.makeText(this.activity, MResource.getIdByName(this.activity, "string", "content_can_not_be_empty"), 0).show();
            }
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "im_phone_back"))
        {
            // Dismisses first, then notifies each non-null listener. OnBindPhoneListener users see
            // the cancel as faile with code "401" and message "cancel".
            this.dialog.dismiss();
            if (this.callback != null)
            {
                this.callback.onClose();
            }
            if (this.bindPhoneListener != null)
            {
                this.bindPhoneListener.faile("401", "cancel");
            }
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "et_are"))
        {
            // Opens a new picker on each tap. The AccountInfoCallback it receives holds this
            // dialog, so it has access to the package-private areaText and cityText.
            new CountryPickerDialog(this.activity, new AccountInfoCallback(this));
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "tv_clean2"))
        {
            // tv_clean2 clears the code field and tv_clean1 clears the phone field; neither sends
            // a request or checks for double taps.
            codeInput.setText("");
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "tv_clean1"))
        {
           phoneInput.setText("");
        }
    }

    /**
     * Counterpart of hideProgress, called just before each request is sent.
     */
    private void showProgress()
    {
        if (progressWheel != null)
        {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.spin();
        }
    }

    // Stops and hides the progress wheel once a request has finished
    void hideProgress()
    {
        // Skips quietly when the dialog has no progress wheel.
        if (this.progressWheel != null)
        {
            this.progressWheel.stopSpinning();
            this.progressWheel.setVisibility(View.GONE);
        }
    }
}
