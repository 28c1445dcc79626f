/*
 * Receives the result of the asynchronous login flow on the payment client. Every outcome is
 * logged, and the need-update error also starts the shared payment's update-or-install flow. A
 * successful login makes no further call, so the billing check or purchase that needed it is not
 * retried here.
 */
package com.zalbezo.gp.iap;

import com.zalbezo.gp.utils.LogUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

final class LoginFlowCallback implements PurchaseClient.LoginFlowListener {

    final OneStorePayment payment;

    LoginFlowCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
    
    @Override
    public final void onSuccess() {
        LogUtil.d("launchLoginFlowAsync onSuccess");
    }

    @Override
    public final void onError(IapResult iapResult) {
        LogUtil.d("launchLoginFlowAsync onError, " + iapResult.toString());
    }

    @Override
    public final void onErrorRemoteException() {
        LogUtil.d("launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public final void onErrorSecurityException() {
        LogUtil.d("launchLoginFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public final void onErrorNeedUpdateException() {
        LogUtil.d("launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        OneStorePayment.launchUpdateOrInstall(payment);
    }
}
