// Stand-in for Google Play services (common): why a connection to the services failed.
package com.google.android.gms.common;

public class ConnectionResult {
}
