/*
 * Checked exception carrying a BillingResult built from a response code and message, with an
 * optional cause.
 */
package com.zalbezo.gp.google;

/**
 * Wraps a BillingResult. The result's message becomes the exception message.
 */
public final class GoogleApiException extends Exception {
   /**
    * Package-private, so code in this package can read the failing response code and message.
    */
   BillingResult status;

   private GoogleApiException(BillingResult status) {
      this(status, (Exception)null);
   }

   public GoogleApiException(int response, String message) {
      this(new BillingResult(response, message));
   }

   private GoogleApiException(BillingResult status, Exception cause) {
      super(status.message, cause);
      this.status = status;
   }

   public GoogleApiException(int response, String message, Exception cause) {
      this(new BillingResult(response, message), cause);
   }
}
