/*
 * Serializable holder for one pay order, shaped after a row of the local pay table and after the
 * purchase payload that orderOf splits. Being Serializable lets PayHandler carry it in a message
 * Bundle under the key "purchase". Values are held exactly as set, so some may be in encrypted
 * form, which is why PayManager runs coOrderId, amount and transactionId through decrypt before
 * sending them.
 */
package com.zalbezo.gp.model;

import java.io.Serializable;

/**
 * An unfinished order as the order recovery (service/) reads it from the local database and passes it on.
 */
public class PurchaseOrder implements Serializable {
    /**
     * Payload field 3, the role id; the SDK user is lnid, payload field 4.
     */
    private String uid;
    private String sku;
    private String serverId;
    private String product;
    private String lnid;
    /**
     * orderOf sets "1" for Google purchases, the only mode isRecorded matches.
     */
    private String mode;
    /**
     * Payload field 7; saveOrder writes it encrypted to the coorderid column.
     */
    private String coOrderId;
    private String coin;
    private String clientId;
    private String amount;
    private String requestStatus;
    /**
     * The store's order id, the key saveOrder replaces rows by and clearOrder deletes by.
     */
    private String transactionId;
    private String isPayment;
    private String reason;
    /**
     * Together with signature, copied from the Purchase so a recorded order can be reported again
     * without the store.
     */
    private String originalJson;
    private String signature;
    private String currentTime;
    /**
     * Payload field 11, the last of the twelve fields orderOf requires.
     */
    private String cText;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getLnid() {
        return lnid;
    }

    public void setLnid(String lnid) {
        this.lnid = lnid;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCoOrderId() {
        return coOrderId;
    }

    public void setCoOrderId(String coOrderId) {
        this.coOrderId = coOrderId;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(String isPayment) {
        this.isPayment = isPayment;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCText() {
        return cText;
    }

    public void setCText(String cText) {
        this.cText = cText;
    }
}
