/*
 * Call order: construct, then startSetup, then wait for a successful SetupListener answer. Only
 * after that can queryInventoryAsync, consumeAsync or launchPurchaseFlow run; each throws
 * BillingException until setupDone is true and the service is set. Each of the three also claims
 * the single async flag and throws if another operation holds it. ConsumeTask's second run,
 * handleActivityResult, every early failure and dispose release the flag. The host must pass
 * onActivityResult to handleActivityResult, and every bought or queried purchase goes through
 * verifyPurchase.
 */
package com.zalbezo.gp.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.zalbezo.gp.iap.PurchaseVerifier;
import com.zalbezo.gp.utils.LogUtil;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (service API v3): binds the billing service, queries the owned items,
 * buys (request code 10001, answered through handleActivityResult) and consumes. One asynchronous
 * operation runs at a time; each purchase's signature is checked with the app's base64 public key.
 */
public class GoogleBillingHelper {
    /** The request code of the purchase screen; the host forwards its result to handleActivityResult. */
    public static final int REQUEST_CODE = 10001;
    /**
     * 0 and 3 are codes the billing service itself returns; the negative codes are made by this
     * helper for local failures.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int ERROR_REMOTE_EXCEPTION = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFICATION_FAILED = -1003;
    static final int ERROR_SEND_INTENT_FAILED = -1004;
    static final int ERROR_USER_CANCELLED = -1005;
    static final int ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int ERROR_MISSING_TOKEN = -1007;

    public static final class BillingException extends IllegalStateException {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryFinished(BillingResult result, Inventory inv);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    final Context context;
    final String base64PublicKey;
    /**
     * Posts results from worker threads back to the main thread, as ConsumeTask does.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set and cleared by BillingServiceConnection; it is null until the service connects.
     */
    IInAppBillingService service;
    BillingServiceConnection serviceConnection;
    /**
     * Becomes true only after a successful support check; dispose clears it.
     */
    boolean setupDone;
    /**
     * Read and written only inside the two synchronized flag methods. Those run on the caller's
     * thread and on the main thread.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    /**
     * Kept between launchPurchaseFlow and handleActivityResult; purchaseItemType becomes the type
     * of the Purchase built from the result.
     */
    private PurchaseListener purchaseListener;
    private String purchaseItemType;

    public GoogleBillingHelper(Context ctx, String base64PublicKey) {
        // Uses the application context when there is one, so the long-lived binding is not tied to
        // an activity passed in.
        Context app = ctx.getApplicationContext();
        this.context = app != null ? app : ctx;
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds the billing service; the listener hears whether in-app billing is supported.
     */
    public void startSetup(SetupListener listener) {
        LogUtil.d("Starting in-app billing setup.");
        serviceConnection = new BillingServiceConnection(this, listener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the intent to the Play Store package; Android needs an explicit package to bind a
        // service from API 21 on.
        serviceIntent.setPackage("com.android.vending");
        // When binding can't start, the listener is told at once with code 3, and setupDone stays
        // false.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public IInAppBillingService getService() {
        return service;
    }

    public void dispose() {
        LogUtil.d("Disposing billing helper.");
        // Cleared first, so a ConsumeTask still running skips its listener when it posts back.
        setupDone = false;
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not
                // registered, for example after bindService failed; that case is only logged.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                LogUtil.w("billing service was not bound: " + e.getMessage());
            }
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
        flagEndAsync();
    }

    public void queryInventoryAsync(InventoryListener listener) throws BillingException {
        // The setup check runs before the flag is taken, so a failed check leaves the flag free. A
        // second call while one operation runs throws from flagStartAsync.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new InventoryQueryTask(this, listener)).start();
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) throws BillingException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new ConsumeTask(this, purchase, listener)).start();
    }

    /**
     * Opens the Play purchase screen for sku with extraData as the developer payload. The result
     * comes back through handleActivityResult (request code 10001); a refusal is told at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, PurchaseListener listener,
                                   String extraData) throws BillingException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            LogUtil.d("Constructing buy intent for " + sku + ", item type: " + itemType);
            // Uses API version 3. extraData goes along as the developer payload and comes back
            // inside the purchase JSON.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, itemType, extraData);
            // A missing RESPONSE_CODE reads as 0 and so counts as success; a value of any other
            // type reads as -1006.
            int response = responseCodeOf(buyIntentBundle.get("RESPONSE_CODE"));
            if (response != RESULT_OK) {
                // Every early exit ends the async flag itself, since handleActivityResult will
                // never run for this attempt.
                flagEndAsync();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only once the buy intent exists, so handleActivityResult finds the listener
            // that started this flow.
            purchaseListener = listener;
            purchaseItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The screen never opened, so the stored listener is dropped and the caller's listener
            // is told directly.
            flagEndAsync();
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new BillingResult(ERROR_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Reads the purchase screen's result. Returns false for any other request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // The flag is ended, and the listener is taken and cleared, before any check. So each
        // launch gets at most one answer, and a repeated result finds no listener.
        flagEndAsync();
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null) {
            LogUtil.d("No purchase flow waits for this result.");
            return true;
        }
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // Play may return the code as an Integer, as a Long or not at all; responseCodeOf folds
        // these into an int.
        int responseCode = responseCodeOf(data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE"));
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && responseCode == RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onPurchaseFinished(new BillingResult(ERROR_UNKNOWN_PURCHASE_RESPONSE,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsed before verification, so a failed check can name the sku and can still
                // hand the Purchase to the listener.
                purchase = new Purchase(purchaseItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // A failed signature check still passes the parsed Purchase, together with code -1003,
            // so the listener has to check the result before using it.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onPurchaseFinished(new BillingResult(ERROR_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(ERROR_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(ERROR_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Fills inv with the owned items of itemType whose signature holds; answers the response code.
     */
    int queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException {
        // Pages through the owned items: each call returns one batch plus a continuation token,
        // and the loop stops when the token is null or empty. Any non-zero response ends it at
        // once with that code, and purchases already added stay in inv.
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), itemType, continueToken);
            int response = responseCodeOf(ownedItems.get("RESPONSE_CODE"));
            if (response != RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Both lists must be present; if either is missing the method returns -1002.
            if (purchaseDataList == null || signatureList == null) {
                return ERROR_BAD_RESPONSE;
            }
            // Data and signature entries are paired by index. An item whose signature fails is
            // logged and left out, so inv may hold fewer items than Play returned.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                if (verifyPurchase(purchaseData, signature)) {
                    inv.addPurchase(new Purchase(itemType, purchaseData, signature));
                } else {
                    LogUtil.w("Purchase signature verification FAILED, not adding item: " + purchaseData);
                }
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return RESULT_OK;
    }

    BillingResult consume(Purchase purchase) {
        String token = purchase.getToken();
        // Without a token nothing is sent to the service, and code -1007 comes back.
        if (TextUtils.isEmpty(token)) {
            return new BillingResult(ERROR_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            // The service answers with a plain int; anything other than 0 becomes the result's
            // code as it is.
            int response = service.consumePurchase(3, context.getPackageName(), token);
            if (response == RESULT_OK) {
                return new BillingResult(RESULT_OK, "Successful consume of sku " + purchase.getSku());
            }
            return new BillingResult(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new BillingResult(ERROR_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    /**
     * True when signature (base64) is the SHA1withRSA signature of signedData under the app's key.
     */
    boolean verifyPurchase(String signedData, String signature) {
        return PurchaseVerifier.verify(base64PublicKey, "SHA1withRSA", signedData, signature);
    }

    /**
     * Maps a bundle's RESPONSE_CODE to an int: null gives 0, Integer 5 gives 5, Long 5L gives 5,
     * and anything else, such as a String, gives -1006.
     */
    static int responseCodeOf(Object o) {
        if (o == null) {
            return RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return ERROR_UNKNOWN_PURCHASE_RESPONSE;
    }

    private void checkSetupDone(String operation) throws BillingException {
        // Both conditions are needed, because setupDone can stay true after a disconnect has
        // cleared the service.
        if (!setupDone || service == null) {
            throw new BillingException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * The check and the set happen together under the lock, so two callers on different threads
     * can't both claim the flag.
     */
    private synchronized void flagStartAsync(String operation) throws BillingException {
        if (asyncInProgress) {
            throw new BillingException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Called on the main thread by ConsumeTask and handleActivityResult, and also from dispose. It
     * never throws, even when no operation was running.
     */
    synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
