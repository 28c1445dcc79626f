/*
 * Searches the local payment table for mode 1 orders and queues those that still need handling.
 * Rows come from two groups. The first is isPaying orders with requestStatus 2 or 3, a SKU and an
 * encoded transaction id. The second is 'before Paying' orders with requestStatus 1 for the
 * current role and lnid. If payManager.orders ends up non-empty the handler gets unconsumedWhat;
 * otherwise the manager is destroyed and the other-payment query starts.
 */
package com.zalbezo.gp.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.zalbezo.gp.cache.DatabaseManager;
import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.utils.LogUtil;

final class PendingOrderQueryThread extends Thread {
    final PayManager payManager;

    PendingOrderQueryThread(PayManager pm) {
        payManager = pm;
    }

    @Override
    public final void run() {

        super.run();
        // Orders are appended to payManager.orders rather than to a new list, so the list must
        // already be non-null and any earlier entries stay in it.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The two ? placeholders belong only to the second group and are bound to roleId and lnId,
        // in that order.
        Cursor cursor = db.query("syzg_pay_result", null,
                "(mode='1' and isPayment='isPaying' and (coorderid is not null) and (requestStatus='2' or requestStatus='3') and (sku is not null) and (encode_transaction_id is not null)) or (mode='1' and isPayment='before Paying' and (coorderid is not null) and requestStatus='1' and uid=? and lnid=? and (sku is not null))",
                new String[]{String.valueOf(payManager.roleId), String.valueOf(payManager.lnId)}, null, null, null);

        LogUtil.i( "查询到的数量: " + cursor.getCount());
        while (cursor.moveToNext()) {
            LogUtil.i("数据库找到数据");
            PurchaseOrder order = new PurchaseOrder();
            String requeststatus = cursor.getString(cursor.getColumnIndex("requestStatus"));
            order.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            order.setSku(cursor.getString(cursor.getColumnIndex("sku")));
            order.setServerId(cursor.getString(cursor.getColumnIndex("serverid")));
            order.setProduct(cursor.getString(cursor.getColumnIndex("product")));
            order.setLnid(cursor.getString(cursor.getColumnIndex("lnid")));
            order.setMode(cursor.getString(cursor.getColumnIndex("mode")));
            order.setCoOrderId(cursor.getString(cursor.getColumnIndex("coorderid")));
            order.setCoin(cursor.getString(cursor.getColumnIndex("coin")));
            order.setClientId(cursor.getString(cursor.getColumnIndex("clientid")));
            order.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
            order.setRequestStatus(cursor.getString(cursor.getColumnIndexOrThrow("requestStatus")));
            order.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow("transaction_id")));
            order.setIsPayment(cursor.getString(cursor.getColumnIndex("isPayment")));
            order.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            order.setOriginalJson(cursor.getString(cursor.getColumnIndexOrThrow("originaljson")));
            order.setSignature(cursor.getString(cursor.getColumnIndexOrThrow("signture")));
            order.setCurrentTime(cursor.getString(cursor.getColumnIndex("current_time")));
            order.setCText(cursor.getString(cursor.getColumnIndex("Ctext")));

            // Rows from the second group all have requestStatus 1 and are skipped here, so they
            // are read but never queued.
            if ("1".equals(requeststatus)) {
                LogUtil.v("支付状态为1");
                continue;
            }

            if ("2".equals(requeststatus) || "3".equals(requeststatus)) {
                // An order is queued only if its decrypted reason, isPayment and transaction id
                // are all non-empty.
                if (!"".equals(PayManager.decrypt(order.getReason())) && !"".equals(PayManager.decrypt(order.getIsPayment())) && !"".equals(PayManager.decrypt(order.getTransactionId())))
                    payManager.orders.add(order);
            }
        }
        
        if (cursor != null) {
            cursor.close();
        }
        // The cursor and the database are closed before any message is sent, so the handler only
        // sees the orders list after it has been filled.
        DatabaseManager.getInstance().closeDatabase();

        if (payManager.orders != null && payManager.orders.size() > 0) {
            Message msg = payManager.handler.obtainMessage();
            msg.what = payManager.unconsumedWhat;
            payManager.handler.sendMessage(msg);
        } else {
            payManager.destroy();
            PayManager.startOtherPayQuery(payManager);
        }
    }
}
