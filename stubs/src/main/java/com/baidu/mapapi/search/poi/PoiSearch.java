// Stand-in for Baidu's place-search service: answers from the places in the stand-in's data file
// (search/core/places.json), one page at a time, later on the main thread, through the listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        SDKInitializer.checkInitialized();
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places matching the keyword in the city, in the data's order. */
    public boolean searchInCity(PoiCitySearchOption option) {
        return answer(Places.inCity(Places.matching(option.keyword), option.city, option.cityLimit),
                option.pageNum, option.pageCapacity);
    }

    /** Places matching the keyword within the radius, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            return false;
        }
        return answer(Places.near(Places.matching(option.keyword), option.location, option.radius),
                option.pageNum, option.pageCapacity);
    }

    private boolean answer(List<Places.Place> found, int pageNum, int pageCapacity) {
        if (listener == null) {
            return false;
        }
        PoiResult result = new PoiResult();
        result.allPoi = Places.page(found, pageNum, pageCapacity);
        if (result.allPoi.isEmpty()) {
            result.allPoi = null;
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
            result.status = 1;
        }
        OnGetPoiSearchResultListener to = listener;
        Places.answer(() -> {
            if (listener == to) {
                to.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
