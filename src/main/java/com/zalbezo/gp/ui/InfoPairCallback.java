package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.AccountInfoListener;

final class InfoPairCallback implements AccountInfoListener
{
    final PhonePasswordDialog owner;

    InfoPairCallback(PhonePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final String str, final String str2) {
        // The first string goes to firstText and the second to secondText.
        this.owner.firstText.setText(str);
        this.owner.secondText.setText(str2);
    }
}
