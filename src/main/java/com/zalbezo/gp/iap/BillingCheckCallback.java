/*
 * Receives the result of the asynchronous billing-support check on the payment client and turns
 * two failures into follow-up flows on the shared OneStorePayment. A login-required result starts
 * the login flow, and the need-update error starts the update-or-install flow. Success and the
 * remaining errors are only logged.
 */
package com.zalbezo.gp.iap;

import com.zalbezo.gp.utils.LogUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

final class BillingCheckCallback implements PurchaseClient.BillingSupportedListener {

    final OneStorePayment payment;

    BillingCheckCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
    @Override
    public final void onSuccess() {
        LogUtil.d("isBillingSupportedAsync onSuccess");
    }

    @Override
    public final void onError(IapResult iapResult) {
        LogUtil.d("isBillingSupportedAsync onError, " + iapResult.getCode() + "1");
        // The result is compared by identity with the RESULT_NEED_LOGIN constant, so only that
        // result starts the login flow; every other code ends after the log line.
        if (IapResult.RESULT_NEED_LOGIN == iapResult) {
            OneStorePayment.loadLoginFlow(payment);
        }
    }

    @Override
    public final void onErrorRemoteException() {
        LogUtil.d("onErrorRemoteException onError, 원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public final void onErrorSecurityException() {
        LogUtil.d("onErrorSecurityException onError, 비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public final void onErrorNeedUpdateException() {
        LogUtil.d("onErrorNeedUpdateException onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        OneStorePayment.launchUpdateOrInstall(payment);
    }
}
