package com.zalbezo.gp.service;

import android.os.Message;

import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.google.Inventory;
import com.zalbezo.gp.utils.LogUtil;

/**
 * Consumes every purchase in ownedPurchases. It then reports all consumed, or hands the inventory to the
 * handler so stored orders can be submitted.
 */
final class ConsumeThread extends Thread{

    final InventoryReceivedListener parent;
	final Inventory inventory;
	
    ConsumeThread(InventoryReceivedListener listener, Inventory inventory) {
        parent = listener;
        this.inventory = inventory;
    }
    @Override
    public final void run() {
        super.run();
        for (int i = 0; i < parent.payManager.ownedPurchases.size(); i++) {
            // Index i ties each call to the matching ownedPurchases entry.
            PayManager.consumeInventoryItem(parent.payManager,inventory, i, parent.payManager.ownedPurchases.get(i).getOrderId());
        }
        // Null or empty orders means nothing is left to submit.
        if (parent.payManager.orders == null || parent.payManager.orders.size() == 0) {
            parent.payManager.handler.sendEmptyMessage(parent.payManager.STATUS_CONSUMED);
        }else {
            for (int j = 0; j < parent.payManager.orders.size(); j++) {
                PurchaseOrder o = parent.payManager.orders.get(j);
                LogUtil.i("amount: " + PayManager.decrypt(o.getAmount()) + "   getCoOrderId: " + PayManager.decrypt(o.getCoOrderId()) + "  getProduct: " + o.getProduct());
            }
            Message msg = parent.payManager.handler.obtainMessage();
            // The inventory travels in msg.obj so the submitWhat handler can use it.
            msg.obj = inventory;
            msg.what = parent.payManager.submitWhat;
            parent.payManager.handler.sendMessage(msg);
        }
    }
}
