// Stand-in for Google Play billing (the purchase screen a BUY_INTENT opens): it answers at once with
// RESULT_OK and the extras it was started with (RESPONSE_CODE, INAPP_PURCHASE_DATA,
// INAPP_DATA_SIGNATURE). Only an approved purchase (IInAppBillingService.Stub.approveNextPurchase)
// ever opens it.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
