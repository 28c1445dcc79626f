/*
 * Decides, after a query of owned purchases, whether to start a new purchase. Any purchases
 * returned are handed to the shared payment's onLoadPurchaseInApp, and only an empty result starts
 * a fresh purchase through launchPurchase. Errors are logged, and the need-update error opens the
 * update-or-install flow.
 */
package com.zalbezo.gp.iap;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

final class PurchaseQueryCallback implements PurchaseClient.QueryPurchaseListener {

    final OneStorePayment payment;

    PurchaseQueryCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
     @Override
            public final void onSuccess(List<PurchaseData> list, String str) {
                Log.d("EyouOnsStorePayV5", "queryPurchasesAsync onSuccess, " + list.size());
                // A non-empty list, even a single item, goes to onLoadPurchaseInApp and no new
                // purchase is launched here; with size 0 the new purchase starts right away.
                if (list.size() > 0) {
                    OneStorePayment.onLoadPurchaseInApp(payment, list);
                } else {
                    payment.launchPurchase();
                }
            }

            @Override
            public final void onErrorRemoteException() {
                Log.e("EyouOnsStorePayV5", "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            }

            @Override
            public final void onErrorSecurityException() {
                Log.e("EyouOnsStorePayV5", "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            }

            @Override
            public final void onErrorNeedUpdateException() {
                Log.e("EyouOnsStorePayV5", "queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
                OneStorePayment.launchUpdateOrInstall(payment);
            }

            /**
             * A failed query launches no purchase, so the request ends after this log line.
             */
            @Override
            public final void onError(IapResult iapResult) {
                Log.e("EyouOnsStorePayV5", " v onError, " + iapResult.toString());
            }
}
