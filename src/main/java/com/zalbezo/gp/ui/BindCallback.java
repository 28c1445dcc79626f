/*
 * Handles the result of BindDialog's bind request: success saves the bound account to shared
 * preferences and closes the dialog, while failure only shows a toast and leaves the dialog open
 * for another try.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.BindListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class BindCallback implements BindListener
{
    /**
     * The other two fields hold the trimmed input read at click time, so onSuccess can save the
     * same values.
     */
    final BindDialog owner;
    final String username;
    final String password;

    BindCallback(BindDialog owner, String username, String password)
    {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    public void onSuccess()
    {
        // Stores istour, oneTour and the new credentials, then closes the dialog. The password is
        // kept only in the form returned by encryptPassword. The close listener is not called on
        // success.
        SharedPrefsUtil.put(this.owner.activity, "istour", "0");
        SharedPrefsUtil.put(this.owner.activity, "oneTour", true);
        SharedPrefsUtil.put(this.owner.activity, "username", this.username);
        SharedPrefsUtil.put(this.owner.activity, "password", BindDialog.encryptPassword(this.password));
        Toast.makeText(this.owner.activity, MResource.getIdByName(this.owner.activity, "string", "user_bind_succsee"), 0).show();
        this.owner.dialog.dismiss();
    }

    public void onFailure(final String code)
    {
        // code must not be null. "401" gets its own fixed message; any other code is appended to
        // the generic failure text, so "500" shows that text followed by 500.
        if (code.equals("401"))
        {
            Toast.makeText(this.owner.activity, MResource.getIdByName(this.owner.activity, "string", "user_bind_re_fails"), 0).show();
        }
        else
        {
            String msg = this.owner.activity.getString(MResource.getIdByName(this.owner.activity, "string", "user_bind_fail")) + code;
            Toast.makeText(this.owner.activity, msg, 0).show();
        }
    }
}
