/*
 * After the shared item handling, calls EyouSDK.startForGift with the activity, the FloatLayout's
 * current server, role and user ids, and the literal "Ctext".
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.EyouSDK;

final class FacebookClickListener implements View.OnClickListener {

    private final FloatLayout owner;

    FacebookClickListener(FloatLayout floatLayout) {
        this.owner = floatLayout;
    }

    @Override
    public void onClick(View view) {
        this.owner.onItemClick(view);
        EyouSDK.getInstance().startForGift(this.owner.activity, this.owner.serverId, this.owner.roleId, this.owner.userId, "Ctext");
    }
}
