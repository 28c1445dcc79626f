// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesRepairableException):
// the checked exception AdvertisingIdClient declares.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
    }
}
