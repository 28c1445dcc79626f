/*
 * Opens the layout's page URL in the Facebook app through ZalbeZoUtil, then stores the string "0"
 * under the key "isLiked" in shared preferences.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class FacebookLikeClick implements View.OnClickListener {
    final UILikeLayout layout;

    FacebookLikeClick(UILikeLayout uiLikeLayout) {
        this.layout = uiLikeLayout;
    }

    @Override
    public final void onClick(View v) {
        ZalbeZoUtil.getInstance().openFacebookApp(UILikeLayout.context, this.layout.pageUrl);
        SharedPrefsUtil.put(UILikeLayout.context, "isLiked", "0");
    }
}
