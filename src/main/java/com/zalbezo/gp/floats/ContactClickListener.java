/*
 * Hides pointView, calls hideNewPoint, then opens IM for a stored uid. The "isContest" preference,
 * true by default, means no uid has been registered yet. In that case an account made of random
 * digits is registered first, and the returned uid is saved under "limsdkuid". Later clicks skip
 * registration and use the saved uid. In both paths IM opens only while "isShowContact" is "1".
 */
package com.zalbezo.gp.floats;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class ContactClickListener implements View.OnClickListener {

    private final FloatLayout owner;
    private final ImageView pointView;
    private final RelativeLayout layout;

    ContactClickListener(FloatLayout floatLayout, ImageView imageView, RelativeLayout relativeLayout) {
        this.owner = floatLayout;
        this.pointView = imageView;
        this.layout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        this.owner.onItemClick(view);
        this.pointView.setVisibility(View.GONE);
        this.owner.hideNewPoint();
        if (((Boolean) SharedPrefsUtil.get(this.owner.activity, "isContest", Boolean.valueOf(true))).booleanValue()) {
            // Clicks stay blocked until register answers, so a second tap can't start another
            // registration; both callbacks unblock the layout.
            this.layout.setClickable(false);
            // random()*9+1 lies in [1, 10), so the username is 10000 to 99999 and the password
            // 100000 to 999999; 0.5 gives 55000 and 550000.
            int username = (int) ((Math.random() * 9.0D + 1.0D) * 10000.0D);
            int password = (int) ((Math.random() * 9.0D + 1.0D) * 100000.0D);
            LogUtil.d("注册客服");
            AccountManager.getInstance().register(this.owner.activity, String.valueOf(username), String.valueOf(password), "", new RegisterListener() {

                @Override
                public final void onSuccess(String uid) {
                    layout.setClickable(true);
                    // Set to false only after success, so a failed registration is tried again on
                    // the next click.
                    SharedPrefsUtil.put(owner.activity, "isContest", Boolean.valueOf(false));
                    SharedPrefsUtil.put(owner.activity, "limsdkuid", uid);
                    if (SharedPrefsUtil.get(owner.activity, "isShowContact", "0").equals("1")) {
                        EyouSDK.getInstance().showIM("0", "0", uid);
                    }
                }

                @Override
                public final void onFailure(String errMsg) {
                    layout.setClickable(true);
                    Toast.makeText(owner.activity, "net error", Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            LogUtil.d("调用客服" + (String) SharedPrefsUtil.get(this.owner.activity, "limacciud", ""));
            if (SharedPrefsUtil.get(this.owner.activity, "isShowContact", "0").equals("1")) {
                EyouSDK.getInstance().showIM("0", "0", ((String) SharedPrefsUtil.get(this.owner.activity, "limsdkuid", "")));
            }
        }
    }

}
