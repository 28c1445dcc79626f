// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the type a
// failed connection reports; the stand-ins never fail to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
