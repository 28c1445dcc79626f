/*
 * Receives the result of a Facebook game request made from UIInviteLayout and passes the
 * recipients back to the layout through its handler.
 */
package com.zalbezo.gp.ui;

import android.os.Message;

import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.utils.LogUtil;

import java.util.List;

final class FacebookInviteCallback implements FacebookHelper.GameRequestListener {
    final UIInviteLayout layout;

    FacebookInviteCallback(UIInviteLayout uiInviteLayout) {
        this.layout = uiInviteLayout;
    }

    @Override
    public final void onSuccess(String requestId, List<String> recipients) {
        if (requestId != null) {
            // Nothing is sent when the request id is null or the recipient list is null or empty.
            if (recipients != null && recipients.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String id : recipients) {
                    stringBuffer.append(id);
                    stringBuffer.append("|");
                }
                // Drops the trailing separator; for example, ids a and b give "a|b".
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                Message message = this.layout.handler.obtainMessage();
                // Message 111 carries the joined ids as obj to the layout's handler.
                message.what = 111;
                message.obj = stringBuffer.toString();
                this.layout.handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void onCancel() {
        LogUtil.d("facebookCallback onCancel");
    }

    @Override
    public final void onError(String error) {
        LogUtil.d("facebookCallback" + String.valueOf(error));
    }
}
