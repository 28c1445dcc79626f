/*
 * Checked exception that wraps a code and message in a BillingResult, uses that message as its own
 * message, and optionally keeps a cause.
 */
package com.zalbezo.gp.utils;

import com.zalbezo.gp.google.BillingResult;

public final class ApiException extends Exception {
    BillingResult error;
    private ApiException(BillingResult br) {
        this(br, null);
    }

    public ApiException(int i, String msg) {
        this(new BillingResult(i, msg));
    }

    private ApiException(BillingResult br, Exception e) {
        super(br.message, e);
        this.error = br;
    }

    public ApiException(int i, String msg, Exception e) {
        this(new BillingResult(i, msg), e);
    }
}
