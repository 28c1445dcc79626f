/*
 * Builds the message once, in the constructor: (7, "Item owned") gives "Item owned (response: 7)",
 * and a null or blank message gives "response 7". isSuccess compares the code with RESULT_OK (0),
 * so every other code, including the helper's negative ones, counts as failure.
 */
package com.zalbezo.gp.google;

/**
 * The outcome of a billing operation: the response code (0 = OK) and a message for logs and toasts.
 */
public final class BillingResult {
    final int response;
    public final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        if (message == null || message.trim().length() == 0) {
            this.message = "response " + response;
        } else {
            this.message = message + " (response: " + response + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == GoogleBillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
