/*
 * Loads locally stored orders paid through mode 2 or 3 that are still marked isPaying and have a
 * coorderid and a requestStatus of 2 or 3. Each row becomes a PurchaseOrder in a fresh
 * payManager.orders list. If any rows were found the handler gets recoverWhat; with none, the
 * thread ends silently.
 */
package com.zalbezo.gp.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbezo.gp.cache.DatabaseManager;
import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.utils.LogUtil;

import java.util.ArrayList;

final class OtherPayQueryThread extends Thread {
    final PayManager payManager;

    OtherPayQueryThread(PayManager pm) {
        payManager = pm;
    }

    @Override
    public final void run() {
        super.run();
        LogUtil.i("查询其他支付方式");
        // The list is replaced before the query, so orders from an earlier lookup are discarded
        // even when this one finds nothing.
        payManager.orders = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.query("syzg_pay_result", null, "((mode='2' or mode='3') and  isPayment='isPaying' and (coorderid is not null) and (requestStatus='2' or requestStatus='3'))", null, null, null, null);
        LogUtil.i("其他支付方式数据库数量： " + cursor.getCount());
        while (cursor.moveToNext()) {
            PurchaseOrder order = new PurchaseOrder();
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
            // requestStatus uses getColumnIndexOrThrow, so a table without that column fails here
            // with IllegalArgumentException.
            order.setRequestStatus(cursor.getString(cursor.getColumnIndexOrThrow("requestStatus")));
            order.setIsPayment(cursor.getString(cursor.getColumnIndex("isPayment")));
            order.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            order.setCurrentTime(cursor.getString(cursor.getColumnIndex("current_time")));
            order.setCText(cursor.getString(cursor.getColumnIndex("Ctext")));
            payManager.orders.add(order);
        }

        if (cursor != null) {
            cursor.close();
        }
        // The cursor and the database are both closed before the handler is told anything, so its
        // work starts only after the rows have been copied into orders.
        DatabaseManager.getInstance().closeDatabase();
        if (payManager.orders != null && payManager.orders.size() != 0) {
            payManager.handler.sendEmptyMessage(payManager.recoverWhat);
        }
    }
}
