// Stand-in for Baidu's map SDK: makes the view shown above a marker.
package com.baidu.mapapi.map;

import android.view.View;

public interface InfoWindowAdapter {
    View getInfoWindowView(Marker marker);

    InfoWindow getInfoWindow(Marker marker);

    int getInfoWindowViewYOffset();
}
