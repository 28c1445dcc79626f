// Stand-in for Google Play billing (com.android.vending.billing.IInAppBillingService, the in-app
// billing v3 service). It answers unpaid: billing is supported, SKU details come back, nothing is
// owned, and a purchase is cancelled by the user (getBuyIntent answers RESPONSE_CODE 1,
// USER_CANCELED). Only a test's own call to Stub.approveNextPurchase makes the next purchase succeed.
//
// Binding: the code binds the billing service and turns the binder it gets into the service with
// Stub.asInterface. asInterface answers with this machine's stand-in service for any binder that
// is not itself a Stub, null included (Robolectric's bindService connects with a null binder unless
// a test registers one), so no registration is needed.
package com.android.vending.billing;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static IInAppBillingService local;

        /**
         * A null binder gets the shared LocalBillingService here, whereas an AIDL-generated
         * asInterface returns null for null and wraps any other remote binder in a proxy.
         */
        public static synchronized IInAppBillingService asInterface(IBinder binder) {
            if (binder instanceof IInAppBillingService) {
                return (IInAppBillingService) binder;
            }
            if (local == null) {
                local = new LocalBillingService();
            }
            return local;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Signs the purchase data of an approved purchase; written by the test. */
        public interface Signer {
            String sign(String purchaseData);
        }

        /**
         * Test hook: the next getBuyIntent succeeds. Its purchase data (JSON: orderId, packageName,
         * productId, purchaseTime, purchaseState 0, developerPayload, purchaseToken) is signed by the
         * test's signer, the item counts as owned until consumed, and BUY_INTENT opens
         * PurchaseActivity (made with this context), which returns RESULT_OK with RESPONSE_CODE 0,
         * INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
         */
        public static synchronized void approveNextPurchase(Context context, Signer signer) {
            LocalBillingService.approvedContext = context.getApplicationContext();
            LocalBillingService.approvedSigner = signer;
        }
    }
}
