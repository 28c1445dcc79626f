/*
 * Receives the outcome of an asynchronous consume request on the payment client. Every outcome is
 * logged, and only the need-update error acts further, by starting the shared payment's
 * update-or-install flow.
 */
package com.zalbezo.gp.iap;

import com.zalbezo.gp.utils.LogUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

final class ConsumeCallback implements PurchaseClient.ConsumeListener {

    final OneStorePayment payment;

    ConsumeCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
       
        @Override
            public final void onSuccess(PurchaseData purchaseData) {
                // Success only logs the consumed purchase; no state on the payment object is
                // changed here.
                LogUtil.d("consumeAsync onSuccess, " + purchaseData.toString());

            }

            @Override
            public final void onErrorRemoteException() {
                LogUtil.d("consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            }

            @Override
            public final void onErrorSecurityException() {
                LogUtil.d("consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            }

            @Override
            public final void onErrorNeedUpdateException() {
                LogUtil.d("consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
                OneStorePayment.launchUpdateOrInstall(payment);
            }

            @Override
            public final void onError(IapResult iapResult) {
                // Other failures are only logged, so the purchase stays unconsumed and no caller
                // is told.
                LogUtil.d("consumeAsync onError, " + iapResult.toString());
            }
}
