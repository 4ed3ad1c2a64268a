// Stand-in for Google Play services (fused location): the older, client-based location API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
