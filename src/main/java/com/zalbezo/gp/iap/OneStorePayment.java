/*
 * Runs ONE store in-app purchases for a game order and reports verified purchases to the game
 * server. The constructor connects a PurchaseClient, and PaymentConnectionListener checks billing
 * support once the service connects. startPayment stores the order and queries product details and
 * owned purchases; launchPurchase starts a purchase flow whose developer payload encodes the
 * order. The hosting activity must forward results to handleActivityResult. reportPayment decodes
 * that payload and posts it with the purchase ids, and onLoadPurchaseInApp reports owned purchases
 * that pass signature checks.
 */
package com.zalbezo.gp.iap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.AppException;
import com.zalbezo.gp.utils.CryptoUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "NewApi", "ShowToast", "HandlerLeak", "SimpleDateFormat" })
@TargetApi(9)
public final class OneStorePayment {
	String cpOrderId; // 订单号
	// Extra text from startPayment, sent to the server as Ctext.
	private String cText;
	String amount; // 金额
	String serverId; // 服务器ID
	String roleId; // 角色ID
	private String productName; // 商品名称
	private String currency; // 货币
	// Account id from startPayment, sent as userid and used in payOrder.
	String sdkUid;
	// Read from ServerConfig on each startPayment call.
	private String gameId;
	// Cache key of the order being reported: roleId_serverId_sdkUid.
	String payOrder;

	private String sku;

	// Holds the last non-null sku; startPayment queries product details with it.
	private String[] skuHolder = new String[1];

	public int billingStatus = 0;

	// Each listener is built with this instance and passed to the matching asynchronous
	// PurchaseClient call.
	PurchaseClient.ServiceConnectionListener serviceConnectionListener = new PaymentConnectionListener(this);
	PurchaseClient.QueryPurchaseListener queryPurchaseListener = new PurchaseQueryCallback(this);
	PurchaseClient.BillingSupportedListener billingSupportedListener = new BillingCheckCallback(this);
	PurchaseClient.LoginFlowListener loginFlowListener = new LoginFlowCallback(this);
	PurchaseClient.QueryProductsListener queryProductsListener = new ProductQueryCallback(this);
	PurchaseClient.PurchaseFlowListener purchaseFlowListener = new PurchaseFlowCallback(this);
	PurchaseClient.ConsumeListener consumeListener = new ConsumeCallback(this);

	// Cast to Activity when starting the purchase, login and update flows, so it must be an
	// Activity for those.
	Context context;

	public OneStorePayment(Context context) {
		this.context = context;
		// The connection starts at once; PaymentConnectionListener gets the result and, on
		// connect, checks billing support.
		this.purchaseClient = new PurchaseClient(context, PurchaseVerifier.getPublicKey(context));
		this.purchaseClient.connect(this.serviceConnectionListener);
	}

	PurchaseClient purchaseClient;

	// Reads the fields set by startPayment, so it must follow it; before that every payload part
	// is the text null.
	public final void launchPurchase() {
		// Payload is serverId$roleId$amount$cpOrderId, e.g. "3$1001$4.99$A7". reportPayment splits
		// it back on "$", so none of these values may contain "$".
		String payload = CryptoUtil.encode(new StringBuilder().append(this.serverId).append("$").append(this.roleId)
				.append("$").append(this.amount).append("$").append(this.cpOrderId).toString().getBytes());

		// Passes API version 5, request code 2001 (routed by handleActivityResult), the stored
		// sku, the in-app product type and the encoded payload; the outcome goes to
		// purchaseFlowListener.
		this.purchaseClient.launchPurchaseFlowAsync(
				5,
				(Activity) this.context,
				2001,
				this.sku,
				"",
				IapEnum.ProductType.IN_APP.getType(),
				payload,
				"",
				false,
				this.purchaseFlowListener);
	}

	// Stores the order fields that reportPayment later reads, then queries owned purchases. An empty
	// order field or sku shows a toast and stops the flow.
	public final void startPayment(String serverId, String roleId,
			String sdkUid, String productName, String amount,
			String cpOrderId, String sku, String cText) {
		this.sku = sku;
		LogUtil.i(new StringBuilder().append("sku: ").append(sku).toString());

		// A null sku keeps the previous value here, but the sku check below stops the flow anyway.
		if (sku != null) {
			this.skuHolder[0] = sku;
		}
		// gameId and currency are sent later by reportPayment.
		this.gameId = ServerConfig.getInstance(this.context).gameId;
		this.currency = ServerConfig.getInstance(this.context).currency;
		this.productName = productName;
		this.roleId = roleId;
		this.sdkUid = sdkUid;
		this.amount = amount;
		this.cpOrderId = cpOrderId;
		this.serverId = serverId;
		this.cText = cText;
		LogUtil.d(new StringBuilder().append("Gameid: ")
				.append(this.gameId).append("roleId:").append(this.roleId)
				.append(" sdkUid:").append(this.sdkUid).append(" serverId:")
				.append(this.serverId).append(" coOrderId:")
				.append(this.cpOrderId).append(" amount:").append(this.amount)
				.append(" product:").append(this.productName).append("coin")
				.append(this.currency).append("Ctext").append(this.cText)
				.toString());
		// These checks run after every field is stored, so a rejected call still replaces the
		// previous order's fields.
		if ((TextUtils.isEmpty(roleId)) || (TextUtils.isEmpty(sdkUid))
				|| (TextUtils.isEmpty(serverId))
				|| (TextUtils.isEmpty(cpOrderId))
				|| (TextUtils.isEmpty(amount))) {
			Toast.makeText(this.context, "请检查参数类型是否正确",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ((this.sku == null) || ("".equals(this.sku))) {
			Toast.makeText(
					this.context,
					MResource.getIdByName(this.context, "string",
							"params_is_error"), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (this.purchaseClient == null) {
				LogUtil.d("PurchaseClient is not initialized");
				return;
			}
			// Only the in-app product type is queried.
			String productType = IapEnum.ProductType.IN_APP.getType();
			Log.i("EyouOnsStorePayV5",
					new StringBuilder().append("loadPurchase() :: productType - ")
							.toString());
			if (this.purchaseClient == null) {
				Log.d("EyouOnsStorePayV5", "PurchaseClient is not initialized");
				return;
			}

			// The product's details come back through queryProductsListener (logged only).
			ArrayList<String> productIds = new ArrayList<String>();
			productIds.add(this.skuHolder[0]);
			this.purchaseClient.queryProductsAsync(5, productIds, productType,
					this.queryProductsListener);
			// Owned in-app purchases come back through queryPurchaseListener.
			this.purchaseClient.queryPurchasesAsync(5, productType,
					this.queryPurchaseListener);
		}
	}

	// Decodes the order from the purchase's developer payload and posts it with the purchase ids
	// to the ONE store callback URL from ServerConfig; NotifyCallback gets the HTTP reply together
	// with this instance and the purchase.
	final void reportPayment(PurchaseData purchaseData) {
		// Sent as isDev; it is "2" when no flag was ever stored.
		String isDev = (String) SharedPrefsUtil.get(this.context, "onestorepayflag", "2");
		String payload = "";
		try {
			// If decoding fails, payload stays empty, the split yields one element and the report is
			// skipped.
			payload = new String(CryptoUtil.decode(purchaseData.getDeveloperPayload()));
		} catch (AppException e) {
			e.printStackTrace();
		}

		LogUtil.d(new StringBuilder().append("dpl").append(payload).toString());

		// 格式: serverId$roleId$amount$cpOrderId
		String[] splitString = payload.split("\\$");
		// Example: "3$1001$4.99$A7" gives sid 3, roleid 1001, amount 4.99 and cpOrderId A7; with
		// fewer than four parts nothing is sent.
		if (splitString.length < 4) {
			return;
		}

		String hdid = new StringBuilder().append("").append(SharedPrefsUtil.get(this.context, "android_device_id", "")).toString();

		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		// currency, Product, userid, gameid and Ctext come from the latest startPayment, while
		// sid, roleid, amount and cpOrderId come from this purchase's own payload.
		paramsHashMap.put("currency", this.currency);
		paramsHashMap.put("Product", this.productName);
		paramsHashMap.put("amount", splitString[2]);
		paramsHashMap.put("cpOrderId", splitString[3]);
		paramsHashMap.put("userid", this.sdkUid);
		paramsHashMap.put("roleid", splitString[1]);
		paramsHashMap.put("sid", splitString[0]);
		paramsHashMap.put("gameid", this.gameId);
		paramsHashMap.put("Ctext", this.cText);
		paramsHashMap.put("hdid", hdid);
		paramsHashMap.put("isDev", isDev);
		paramsHashMap.put("sku", purchaseData.getProductId());
		paramsHashMap.put("purchaseId", purchaseData.getPurchaseId());
		paramsHashMap.put("oneOderId", purchaseData.getOrderId());
		paramsHashMap.put("packagename", purchaseData.getPackageName());
		LogUtil.d(new StringBuilder().append("payCallback: ")
				.append(paramsHashMap.toString()).toString());

		PayCacheUtil.getInstance();
		// Example: roleId 1001, serverId 3 and sdkUid u9 give "1001_3_u9".
		this.payOrder = new StringBuilder().append(this.roleId).append("_")
				.append(this.serverId).append("_").append(this.sdkUid).toString();
		// The cached amount is the stored field, not the amount decoded from the payload.
		PayCacheUtil.saveAmount(this.context, this.amount);

		HttpUtils.postRequestWithParams(
				ServerConfig.getInstance(this.context).oneStoreCallbackUrl,
				paramsHashMap, new NotifyCallback(this, purchaseData));
	}

	// Must be forwarded from the hosting activity. 1001 carries the login flow result and 2001 the
	// purchase result. Other request codes are ignored.
	public final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.e("EyouOnsStorePayV5",
				new StringBuilder().append("onActivityResult resultCode ")
						.append(resultCode).toString());
		if (requestCode != 1001) {
			if (requestCode != 2001) {
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				// A false return is only logged; no listener is told.
				if (!this.purchaseClient.handlePurchaseData(data)) {
					Log.e("EyouOnsStorePayV5",
							"onActivityResult handlePurchaseData false ");
				}
			} else {
				Log.e("EyouOnsStorePayV5", "onActivityResult user canceled");
			}
		} else {
			// A cancelled or failed login result stops here without calling handleLoginData.
			if (resultCode != Activity.RESULT_OK) {
				Log.e("EyouOnsStorePayV5", "onActivityResult user canceled");
				return;
			}
			if (!this.purchaseClient.handleLoginData(data)) {
				Log.e("EyouOnsStorePayV5",
						"onActivityResult handleLoginData false ");
			}
		}
	}

	// Called on service connect; the billing check result goes to billingSupportedListener.
	static void checkBillingSupportedAndLoadPurchases(OneStorePayment payment) {
		LogUtil.d("checkBillingSupportedAndLoadPurchases()");
		if (payment.purchaseClient == null) {
			LogUtil.d("PurchaseClient is not initialized");
			return;
		}
		payment.purchaseClient.isBillingSupportedAsync(5,
				payment.billingSupportedListener);
	}

	// Starts the store's update or install flow; the context must be an Activity.
	static void launchUpdateOrInstall(OneStorePayment payment) {
		PurchaseClient.launchUpdateOrInstallFlow((Activity) payment.context);
	}

	// 补发已验证但未上报的订单
	static void onLoadPurchaseInApp(OneStorePayment payment, List<PurchaseData> purchaseDataList) {
		Log.i("EyouOnsStorePayV5", new StringBuilder()
				.append("onLoadPurchaseInApp() :: purchaseDataList - ")
				.append(purchaseDataList.toString()).toString());
		// Each purchase is checked against its signature first, and one that fails is skipped with
		// only a log line.
		for (PurchaseData purchaseData : purchaseDataList) {
			boolean verified = PurchaseVerifier.verifyPurchase(payment.context,
					purchaseData.getPurchaseData(), purchaseData.getSignature());
			LogUtil.d(new StringBuilder().append("onLoadPurchaseInApp result")
					.append(verified).toString());
			if (verified) {
				String payload = "";
				try {
					payload = new String(CryptoUtil.decode(purchaseData.getDeveloperPayload().getBytes()));
				} catch (AppException e) {
					e.printStackTrace();
				}
				LogUtil.d(new StringBuilder().append("\u8865\u5355:").append(payload).toString());
				// This test needs only two "$"-separated parts, while reportPayment needs four, so
				// a payload with two or three parts passes here and is then dropped there.
				if (payload.split("\\$").length > 1) {
					LogUtil.d(new StringBuilder()
							.append("onLoadPurchaseInApp getDeveloperPayload ")
							.append(purchaseData.getDeveloperPayload()).toString());
					payment.reportPayment(purchaseData);
				}
			}
		}
	}

	// Starts the login flow with request code 1001, which handleActivityResult passes to
	// handleLoginData; the outcome goes to loginFlowListener.
	static void loadLoginFlow(OneStorePayment payment) {
		LogUtil.d("loadLoginFlow()");
		if (payment.purchaseClient == null) {
			LogUtil.d("PurchaseClient is not initialized");
			return;
		}
		payment.purchaseClient.launchLoginFlowAsync(5,
				(Activity) payment.context, 1001, payment.loginFlowListener);
	}
}
