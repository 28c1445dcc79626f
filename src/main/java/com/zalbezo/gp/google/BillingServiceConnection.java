/*
 * GoogleBillingHelper.startSetup creates this object and hands it to bindService; Android then
 * calls it on the main thread. On connection it stores the service in the helper and asks whether
 * API version 3 supports "inapp" items. It reports the outcome once to the SetupListener. Only a
 * supported answer sets setupDone.
 */
package com.zalbezo.gp.google;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.zalbezo.gp.utils.LogUtil;

/**
 * The billing service binding: once connected, checks that in-app billing is supported and tells
 * the setup listener.
 */
final class BillingServiceConnection implements ServiceConnection {
    final GoogleBillingHelper helper;
    final GoogleBillingHelper.SetupListener listener;

    BillingServiceConnection(GoogleBillingHelper helper, GoogleBillingHelper.SetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LogUtil.d("Billing service connected.");
        // Stored before the support check, so getService returns it even when setup then fails.
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        try {
            int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
            if (response != GoogleBillingHelper.RESULT_OK) {
                listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                return;
            }
        } catch (RemoteException e) {
            // A failed call also leaves setupDone false, so later operations throw from
            // checkSetupDone.
            listener.onSetupFinished(new BillingResult(GoogleBillingHelper.ERROR_REMOTE_EXCEPTION,
                    "RemoteException while setting up in-app billing."));
            return;
        }
        helper.setupDone = true;
        listener.onSetupFinished(new BillingResult(GoogleBillingHelper.RESULT_OK, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.d("Billing service disconnected.");
        // setupDone stays true here, but checkSetupDone also needs a non-null service, so
        // operations throw until a reconnect sets the service again.
        helper.service = null;
    }
}
