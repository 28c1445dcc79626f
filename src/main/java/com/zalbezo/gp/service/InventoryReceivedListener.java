/*
 * Handles the result of querying Google for unconsumed purchases. When owned items exist, it
 * copies their purchases into ownedPurchases and starts a ConsumeThread. When there are none, it
 * starts PendingOrderQueryThread to look for locally stored orders instead.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.Inventory;
import com.zalbezo.gp.utils.LogUtil;

import java.util.ArrayList;

final class InventoryReceivedListener implements GoogleBillingHelper.InventoryListener {
    final PayManager payManager;

    InventoryReceivedListener(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void onQueryFinished(BillingResult result, Inventory inventory) {
        // Both early returns start no thread, so neither consumption nor the database lookup
        // follows.
        if (payManager.helper == null) return;

        if (!result.isSuccess()) {
            LogUtil.v("启动游戏查询失败 " + result.getMessage());
            return;
        }
        // getAllOwnedSkus is read again inside the loop by the same index i, so its order fixes
        // the order of ownedPurchases.
        int count = inventory.getAllOwnedSkus().size();

        LogUtil.d("启动游戏查询未消耗商品数量：" + count);

        if (count > 0) {
            // ownedPurchases is replaced on each query. ConsumeThread and ConsumeResultListener both
            // depend on its size.
            payManager.ownedPurchases = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                LogUtil.d("未消耗商品sku：" + inventory.getAllOwnedSkus().get(i));
                payManager.ownedPurchases.add(inventory.getPurchase(inventory.getAllOwnedSkus().get(i)));
                // googleOrderId is overwritten on each pass, so with three SKUs it ends up holding
                // the third purchase's order id.
                payManager.googleOrderId = payManager.ownedPurchases.get(i).getOrderId();
            }
            payManager.worker = new ConsumeThread(InventoryReceivedListener.this,inventory);
            payManager.worker.start();
            LogUtil.i( "thread id: " + payManager.worker.getId());
        }else{
        	LogUtil.i("谷歌没有未消耗商品,查询数据库");
        	new PendingOrderQueryThread(payManager).start();
        }
    }
}
