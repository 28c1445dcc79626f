// Stand-in for the Facebook SDK (com.facebook.FacebookException): the error handed to
// FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
