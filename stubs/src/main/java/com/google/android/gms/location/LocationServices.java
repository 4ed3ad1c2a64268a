// Stand-in for Google Play services (fused location): the entry to the location APIs.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    /** Nothing is ever requested through a GoogleApiClient here, so there is nothing to remove. */
    public static final FusedLocationProviderApi FusedLocationApi = (client, listener) -> { };

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
