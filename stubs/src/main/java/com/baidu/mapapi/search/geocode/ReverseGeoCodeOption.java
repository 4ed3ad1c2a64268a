// Stand-in for Baidu's search SDK: a request for the address of a point and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** The answer's format version; the stand-in has one. */
    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }

    /** How far around the point places are looked for, in metres. */
    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
