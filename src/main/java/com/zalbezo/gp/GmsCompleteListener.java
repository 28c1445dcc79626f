/*
 * Completion listener for a Google Play services task that yields no value, holding the EyouSDK
 * instance it was created for.
 */
package com.zalbezo.gp;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class GmsCompleteListener implements OnCompleteListener<Void> {
    final EyouSDK sdk;

    GmsCompleteListener(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onComplete(@NonNull final Task<Void> task) {
    }
}
