package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.AccountInfoListener;

final class InfoPairCallback implements AccountInfoListener
{
    final PhonePasswordDialog owner;

    InfoPairCallback(PhonePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(final String code, final String name) {
        // The first string goes to areaText (the code) and the second to cityText (the name).
        this.owner.areaText.setText(code);
        this.owner.cityText.setText(name);
    }
}
