// Stand-in for the OneStore IAP SDK (com.onestore.iap.api.PurchaseClient, API v5). It answers unpaid,
// each answer posted on the main looper: it connects, billing is supported, the local user is
// signed in, products are found, nothing is owned, and a purchase is cancelled by the user
// (PurchaseFlowListener.onError(RESULT_USER_CANCELED)). Only a test's own call to
// approveNextPurchase makes the next purchase succeed.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PurchaseClient {
    /** Errors every request listener hears. */
    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetailList);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    /** Signs the purchase data of an approved purchase; written by the test. */
    public interface Signer {
        String sign(String purchaseData);
    }

    /** Owned purchases of this process, by product id. */
    private static final Map<String, PurchaseData> owned = new LinkedHashMap<String, PurchaseData>();
    private static Signer approvedSigner;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchaseFlowListener purchaseFlowListener;

    /**
     * Ignores base64PublicKey, where the OneStore SDK uses it to verify purchase signatures; here
     * a purchase's signature comes only from the test's Signer.
     */
    public PurchaseClient(Context context, String base64PublicKey) {
        this.context = context;
    }

    /**
     * Test hook: the next launchPurchaseFlowAsync succeeds. Its purchase data (JSON: orderId,
     * packageName, productId, purchaseTime, purchaseId, developerPayload) is signed by the test's
     * signer, the product counts as owned until consumed, and PurchaseActivity is started for result
     * with the request code the code gave, carrying "purchaseData" and "signature"; handlePurchaseData
     * hands that result to the PurchaseFlowListener.
     */
    public static synchronized void approveNextPurchase(Signer signer) {
        approvedSigner = signer;
    }

    public void connect(final ServiceConnectionListener listener) {
        // Always connects, unlike the OneStore SDK, which binds to the store's service and reports
        // onErrorNeedUpdateException when the store needs installing or updating.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode,
                                     final LoginFlowListener listener) {
        // Succeeds at once with no login screen, where the OneStore SDK opens its login screen and
        // reports the result through handleLoginData.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** The stand-in's login flow opens no screen, so there is no login result to read. */
    public boolean handleLoginData(Intent data) {
        return false;
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, final String productType,
                                   final QueryProductsListener listener) {
        final List<ProductDetail> details = new ArrayList<ProductDetail>();
        // Makes a detail for every id asked for, where the OneStore SDK returns only products
        // registered in the store.
        for (String productId : productIds) {
            details.add(new ProductDetail(productId, productType));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(details);
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final List<PurchaseData> list;
        synchronized (PurchaseClient.class) {
            list = new ArrayList<PurchaseData>(owned.values());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list, productType);
            }
        });
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
                                        String productName, String productType, String developerPayload,
                                        String gameUserId, boolean promotionApplicable,
                                        final PurchaseFlowListener listener) {
        purchaseFlowListener = listener;
        Signer signer;
        synchronized (PurchaseClient.class) {
            signer = approvedSigner;
            approvedSigner = null;
        }
        if (signer == null) {
            // With no approval the purchase is cancelled without any screen, where the OneStore
            // SDK opens its payment screen.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(IapResult.RESULT_USER_CANCELED);
                }
            });
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String data;
        try {
            data = new JSONObject().put("orderId", "ONESTORE-local-" + id.substring(0, 12))
                    .put("packageName", context.getPackageName()).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseId", id)
                    .put("developerPayload", developerPayload).toString();
            String signature = signer.sign(data);
            synchronized (PurchaseClient.class) {
                owned.put(productId, new PurchaseData(data, signature));
            }
            activity.startActivityForResult(new Intent(activity, PurchaseActivity.class)
                    .putExtra("purchaseData", data).putExtra("signature", signature), requestCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the result of the purchase screen and hands the purchase to the PurchaseFlowListener. */
    public boolean handlePurchaseData(Intent data) {
        if (purchaseFlowListener == null || data == null || data.getStringExtra("purchaseData") == null) {
            return false;
        }
        try {
            purchaseFlowListener.onSuccess(new PurchaseData(data.getStringExtra("purchaseData"),
                    data.getStringExtra("signature")));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        final boolean consumed;
        synchronized (PurchaseClient.class) {
            PurchaseData item = owned.get(purchaseData.getProductId());
            consumed = item != null && item.getPurchaseId().equals(purchaseData.getPurchaseId());
            if (consumed) {
                owned.remove(purchaseData.getProductId());
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (consumed) {
                    listener.onSuccess(purchaseData);
                } else {
                    listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
                }
            }
        });
    }

    /** The stand-in needs no store update, so there is nothing to open. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
    }
}
