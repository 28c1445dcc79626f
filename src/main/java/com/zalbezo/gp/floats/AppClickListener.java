/*
 * On a click, runs the FloatLayout's shared item handling, then fetches client info and passes a
 * package name to ZalbeZoUtil.isAppInstalled for the same activity. After a successful fetch the
 * name is the third value, replaced by the built-in default when isNullOrEmpty reports it. After a
 * failed fetch the name is read from the "appurl" preference, with the same default when nothing
 * is saved.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class AppClickListener implements View.OnClickListener {

    private final FloatLayout owner;

    AppClickListener(FloatLayout floatLayout) {
        this.owner = floatLayout;
    }

    @Override
    public void onClick(View view) {
        this.owner.onItemClick(view);
        AccountManager.getInstance().fetchClientInfo(this.owner.activity, new ClientInfoListener() {

            // the third value names the package to check, with a default fallback
            @Override
            public final void onSuccess(String sharePic, String url, String appUrl) {
                String pkg = appUrl;
                if (ZalbeZoUtil.isNullOrEmpty(appUrl)) {
                    pkg = "com.zalbezo.app";
                }
                ZalbeZoUtil.getInstance().isAppInstalled(owner.activity, pkg);
            }

            @Override
            public final void onFailure() {
                ZalbeZoUtil.getInstance().isAppInstalled(owner.activity, (String) SharedPrefsUtil.get(owner.activity, "appurl", "com.zalbezo.app"));
            }

        });
    }

}
