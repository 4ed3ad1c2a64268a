// Stand-in for Baidu's geocoding service: answers from the places in the stand-in's data file
// (search/core/places.json), later on the main thread, through the listener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        SDKInitializer.checkInitialized();
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The place whose name or address the text names best, within the city when one is given. */
    public boolean geocode(GeoCodeOption option) {
        if (listener == null || option.address == null) {
            return false;
        }
        Places.Place best = null;
        int bestScore = 0;
        for (Places.Place place : Places.inCity(Places.all(), option.city, false)) {
            int score = place.addressScore(option.address);
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        GeoCodeResult result = new GeoCodeResult();
        if (best == null) {
            result.error = GeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
            result.status = 1;
        } else {
            result.location = best.location();
        }
        OnGetGeoCoderResultListener to = listener;
        Places.answer(() -> deliver(to, () -> to.onGetGeoCodeResult(result)));
        return true;
    }

    /** The nearest place's address, and every place within the radius, nearest first. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        List<Places.Place> near = Places.near(Places.all(), option.location, option.radius);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        if (near.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
            result.status = 1;
        } else {
            Places.Place nearest = near.get(0);
            result.address = nearest.address;
            result.sematicDescription = nearest.name + "附近" + Math.round(nearest.distanceTo(option.location)) + "米";
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.district;
            result.adcode = nearest.adcode;
            result.cityCode = nearest.cityCode;
            result.poiList = new ArrayList<>();
            for (Places.Place place : near) {
                result.poiList.add(place.toPoiInfo());
            }
        }
        OnGetGeoCoderResultListener to = listener;
        Places.answer(() -> deliver(to, () -> to.onGetReverseGeoCodeResult(result)));
        return true;
    }

    /** Drops the answer when the coder was destroyed or given another listener meanwhile. */
    private void deliver(OnGetGeoCoderResultListener to, Runnable answer) {
        if (listener == to) {
            answer.run();
        }
    }

    public void destroy() {
        listener = null;
    }
}
