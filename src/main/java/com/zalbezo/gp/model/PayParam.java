/*
 * Carries the fields of one purchase request and checks the required ones before payment starts.
 */
package com.zalbezo.gp.model;

import android.text.TextUtils;

/**
 * One purchase as the game asks for it (XQSDKPlatform.showPayPage fills it, EyouSDK.eyouPay uses it).
 */
public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;

    /**
     * The values GooglePayHelper.startPay needs: the sku (not "0"), role, user, server, order id and amount.
     */
    public boolean checkParam() {
        // A sku of "0" counts as unset, just like an empty one; product and ctext are never
        // checked, so they may be empty when checkParam returns true.
        if (TextUtils.isEmpty(googleSku) || googleSku.equals("0")) {
            return false;
        }
        return !(TextUtils.isEmpty(roleid) || TextUtils.isEmpty(sdkuid) || TextUtils.isEmpty(serverId)
                || TextUtils.isEmpty(cpOrderId) || TextUtils.isEmpty(amount));
    }
}
