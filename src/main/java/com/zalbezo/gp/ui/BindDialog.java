/*
 * Builds and shows a full-screen dialog as soon as it is constructed, finding every style, layout
 * and view by name through MResource. The bind button sends the trimmed account and password to
 * AccountManager.bindAccount, along with the stored sdkuid, tourname and tourpassword preferences,
 * and a BindCallback handles the reply. The back button dismisses the dialog and calls the
 * CloseListener.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class BindDialog implements View.OnClickListener
{
    /**
     * Package-private so BindCallback can use the activity for preferences and toasts, and can
     * dismiss the dialog after a successful bind.
     */
    Dialog dialog;
    Activity activity;
    private ImageView backButton;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView bindButton;
    private String gameId;
    private String clientSecret;
    private CloseListener callback;

    public BindDialog(final Activity activity, final CloseListener listener)
    {
        this.callback = listener;
        // A null listener stops construction here after logging, so no dialog is built or shown
        // and the other fields stay null.
        if (listener == null)
        {
            LogUtil.d("onRegistListener 监听失败");
            return;
        }
        this.activity = activity;
        this.dialog =
            new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "Dialog_Fullscreen"));
        this.dialog
            .getWindow()
            .getAttributes().windowAnimations =
            MResource.getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(18);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout",
                "dialog_bindding_layout"));
        this.dialog.setCancelable(true);
        this.accountInput =
            (EditText)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_name"));
        this.passwordInput =
            (EditText)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "et_mima"));
        this.bindButton =
            (TextView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "tv_bind_ok"));
        this.backButton =
            (ImageView)this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "im_bind_back"));
        // Both buttons share this object's onClick, which tells them apart by comparing view ids.
        this.bindButton.setOnClickListener((View.OnClickListener)this);
        this.backButton.setOnClickListener((View.OnClickListener)this);
        this.dialog.show();
        this.gameId = ServerConfig.getInstance(this.activity).gameId;
        this.clientSecret = ServerConfig.getInstance(this.activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.gameId);
    }

    public final void onClick(final View view)
    {
        if (view.getId() == MResource.getIdByName(this.activity, "id", "tv_bind_ok"))
        {
            final String username = this.accountInput.getText().toString().trim();
            final String password = this.passwordInput.getText().toString().trim();
            // Preference values default to empty strings when never stored. Passing the same
            // username and password to BindCallback makes the saved credentials match exactly what
            // was sent.
            AccountManager.getInstance().bindAccount(this.activity, (String)SharedPrefsUtil.get(this.activity, "sdkuid", ""), username, password, (String)SharedPrefsUtil.get(this.activity, "tourname", ""), (String)SharedPrefsUtil.get(this.activity, "tourpassword", ""), new BindCallback(this, username, password));
        }
        else if (view.getId() == MResource.getIdByName(this.activity, "id", "im_bind_back"))
        {
            // Dismissal comes first, so the listener runs with this dialog already closed.
            this.dialog.dismiss();
            this.callback.onClose();
        }
    }

    /**
     * Called by BindCallback before it stores the password. If AesCipher throws, the trace is
     * printed and an empty string is returned, so the exception never reaches the caller.
     */
    static String encryptPassword(final String password)
    {
        String encrypt = "";
        try
        {
            encrypt = new AesCipher().encrypt(password);
        } catch (final Exception e)
        {
            e.printStackTrace();
        }
        return encrypt;
    }
}
