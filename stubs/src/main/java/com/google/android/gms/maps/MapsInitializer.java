// Stand-in for Google Maps: readies the maps client; the plain stand-in needs nothing.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    /** 0: success. */
    public static int initialize(Context context) {
        return 0;
    }
}
