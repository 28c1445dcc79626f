/*
 * Receives the result of an asynchronous product query on the payment client. The returned product
 * details are only written to the log under the EyouOnsStorePayV5 tag and are neither stored nor
 * passed on. Errors are logged at error level, and the need-update error also starts the shared
 * payment's update-or-install flow.
 */
package com.zalbezo.gp.iap;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;

import java.util.List;

final class ProductQueryCallback implements PurchaseClient.QueryProductsListener {

    final OneStorePayment payment;

    ProductQueryCallback(OneStorePayment payment) {
        this.payment = payment;
    }
    
        @Override
            public final void onSuccess(List<ProductDetail> list) {
                // The whole list is logged through toString(); an empty list logs as [] and leads
                // to no further action.
                Log.d("EyouOnsStorePayV5", "queryProductsAsync onSuccess, " + list.toString());
            }

            @Override
            public final void onErrorRemoteException() {
                Log.e("EyouOnsStorePayV5", "queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
            }

            @Override
            public final void onErrorSecurityException() {
                Log.e("EyouOnsStorePayV5", "queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
            }

            @Override
            public final void onErrorNeedUpdateException() {
                Log.e("EyouOnsStorePayV5", "queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
                OneStorePayment.launchUpdateOrInstall(payment);
            }

            @Override
            public final void onError(IapResult iapResult) {
                Log.e("EyouOnsStorePayV5", "queryProductsAsync onError, " + iapResult.toString());
            }
}
