// Stand-in for Baidu's search SDK: one place in a search answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Lacks fields the SDK's place has, such as uid and phone.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public int adCode;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getAdCode() {
        return adCode;
    }

    public LatLng getLocation() {
        return location;
    }
}
