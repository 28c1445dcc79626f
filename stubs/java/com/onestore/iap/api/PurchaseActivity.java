// Stand-in for the OneStore IAP SDK (the purchase screen an approved purchase opens): it answers at
// once with RESULT_OK and the extras it was started with ("purchaseData", "signature"), which
// PurchaseClient.handlePurchaseData reads. Only PurchaseClient.approveNextPurchase ever opens it.
package com.onestore.iap.api;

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
