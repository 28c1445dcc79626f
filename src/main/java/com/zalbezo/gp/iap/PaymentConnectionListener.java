/*
 * Receives PurchaseClient connection events for a OneStorePayment: on connect it checks billing
 * support, when the store app needs an update it launches the update or install flow, and a
 * disconnect is only logged.
 */
package com.zalbezo.gp.iap;

import com.zalbezo.gp.utils.LogUtil;
import com.onestore.iap.api.PurchaseClient;

final class PaymentConnectionListener implements PurchaseClient.ServiceConnectionListener {
	final OneStorePayment payment;

	PaymentConnectionListener(OneStorePayment payment) {
		this.payment = payment;
	}

	public final void onConnected() {
		LogUtil.d("Service connected");
		OneStorePayment.checkBillingSupportedAndLoadPurchases(this.payment);
	}

	public final void onDisconnected() {
		LogUtil.d("Service disconnected");
	}

	public final void onErrorNeedUpdateException() {
		LogUtil.d("connect onError, 원스토어 서비스앱의 업데이트가 필요합니다");
		OneStorePayment.launchUpdateOrInstall(this.payment);
	}
}
