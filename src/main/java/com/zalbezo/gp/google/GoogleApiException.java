package com.zalbezo.gp.google;

/**
 * Wraps an IabResult. The result's message becomes the exception message.
 */
public final class GoogleApiException extends Exception {
   IabResult status;

   private GoogleApiException(IabResult status) {
      this(status, (Exception)null);
   }

   public GoogleApiException(int response, String message) {
      this(new IabResult(response, message));
   }

   private GoogleApiException(IabResult status, Exception cause) {
      // The status is dereferenced here, so it must never be null.
      super(status.message, cause);
      this.status = status;
   }

   public GoogleApiException(int response, String message, Exception cause) {
      this(new IabResult(response, message), cause);
   }
}
