/*
 * Checks that two pay-manager hosts resolve to non-loopback addresses before posting a purchase
 * for server verification. If either resolves into 127.*, the purchase goes back to the handler as
 * retryWhat and no request is made. Otherwise the params are posted to baseUrl plus
 * googleVerifyPage, and AddressVerifyCallback handles the reply.
 */
package com.zalbezo.gp.service;

import android.os.Message;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;

import java.net.InetAddress;
import java.util.HashMap;

final class AddressVerifyThread extends Thread {
    final PayManager payManager;
    final Purchase purchase;
    final HashMap params;

    AddressVerifyThread(PayManager pm, Purchase in, HashMap map) {
        payManager = pm;
        purchase = in;
        params = map;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // getByName blocks on DNS, and a failed lookup throws into the catch below, which
            // sends message 2.
            InetAddress ia1 = InetAddress.getByName(payManager.clientsHost);
            InetAddress ia2 = InetAddress.getByName(payManager.talkHost);
            String ip1 = ia1.getHostAddress();
            String ip2 = ia2.getHostAddress();
            // Both addresses are checked, and one loopback result is enough to skip verification.
            if (ip1.startsWith("127") || ip2.startsWith("127")) {
                LogUtil.i("验证谷歌地址错误 ip1: " + ip1 + " ip2: " + ip2);
                Message msg = payManager.handler.obtainMessage();
                msg.obj = purchase;
                msg.what = payManager.retryWhat;
                payManager.handler.sendMessage(msg);
                return;
            }
            LogUtil.i("验证谷歌地址正确");
            HttpUtils.postRequestWithParams(ServerConfig.getInstance(payManager.context).baseUrl + ServerConfig.getInstance(payManager.context).googleVerifyPage, params, new AddressVerifyCallback(this));
        } catch (Exception e) {
            payManager.handler.sendEmptyMessage(2);
            e.printStackTrace();
        }
    }
}
