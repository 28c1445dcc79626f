/*
 * Forwards the body and order of a successful report request to PayManager.handleReportResult
 * through the handler's payManager. A failed request is dropped without any message.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.utils.HttpCallback;

import okhttp3.Call;

final class ReportCallback implements HttpCallback{
    final PurchaseOrder order;
    final PayManager.PayHandler owner;
    ReportCallback(PayManager.PayHandler handler, PurchaseOrder order){
        this.owner = handler;
        this.order= order;
    }
    @Override
    public final void onSuccess(String result) {

        PayManager.handleReportResult(owner.payManager, result, order);
    }

    @Override
    public final void onFailure(Call call, Exception e, int i) {
    }
}
