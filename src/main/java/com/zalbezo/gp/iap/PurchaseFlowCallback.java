/*
 * Handles the result of the purchase screen. On success it saves the developer payload and checks
 * the purchase signature through PurchaseVerifier. Only a verified purchase is passed to the
 * shared payment's reportPayment. Errors are logged, and the need-update error opens the
 * update-or-install flow.
 */
package com.zalbezo.gp.iap;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

final class PurchaseFlowCallback implements PurchaseClient.PurchaseFlowListener {

    final OneStorePayment payment;

    PurchaseFlowCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
    @Override
    public final void onSuccess(PurchaseData purchaseData) {
        LogUtil.d("launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
        // The key is the product id followed by "payload", so product "gem100" gives
        // "gem100payload", and a later purchase of the same product overwrites it. The save comes
        // before verification, so the payload is kept even when the check fails.
        SharedPrefsUtil.put(payment.context, purchaseData.getProductId() + "payload", purchaseData.getDeveloperPayload());
        boolean b = PurchaseVerifier.verifyPurchase(payment.context, purchaseData.getPurchaseData(), purchaseData.getSignature());
        LogUtil.d("onSuccess() :: verifyPurchase ".concat(String.valueOf(b)));
        // An unverified purchase is dropped after logging, and it is neither reported nor consumed
        // here.
        if (!b) {
                return;
        }

        LogUtil.d("pay1" + "sid" + payment.serverId + "roleid" + payment.roleId + "sdkuid" + payment.sdkUid + "cpoid" + payment.cpOrderId + "purchaseid" + purchaseData.getPurchaseId());
        payment.reportPayment(purchaseData);
    }

    @Override
    public final void onError(IapResult iapResult) {
        LogUtil.d("launchPurchaseFlowAsync onError, " + iapResult.toString());
    }

    @Override
    public final void onErrorRemoteException() {
        LogUtil.d("launchPurchaseFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public final void onErrorSecurityException() {
        LogUtil.d("launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public final void onErrorNeedUpdateException() {
        LogUtil.d("launchPurchaseFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        OneStorePayment.launchUpdateOrInstall(payment);
    }
}
