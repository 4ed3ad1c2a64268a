// Stand-in for Baidu's suggestion service: answers from the places in the stand-in's data file
// (search/core/places.json), later on the main thread, through the listener.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from places.json on the main thread, and a listener destroyed or replaced meanwhile gets
 * nothing.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        SDKInitializer.checkInitialized();
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Places matching the keyword, those of the city first. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null) {
            return false;
        }
        SuggestionResult result = new SuggestionResult();
        result.allSuggestions = new ArrayList<>();
        List<Places.Place> found = Places.matching(option.keyword);
        List<Places.Place> ordered = new ArrayList<>(Places.inCity(found, option.city, option.citylimit));
        // Without the limit, places outside the city follow the city's own, so every match is
        // kept.
        if (!option.citylimit) {
            for (Places.Place place : found) {
                if (!ordered.contains(place)) {
                    ordered.add(place);
                }
            }
        }
        for (Places.Place place : ordered) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.address = place.address;
            info.city = place.city;
            info.district = place.district;
            info.adCode = place.adcode;
            info.pt = place.location();
            result.allSuggestions.add(info);
        }
        if (ordered.isEmpty()) {
            result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
            result.status = 1;
        }
        OnGetSuggestionResultListener to = listener;
        Places.answer(() -> {
            if (listener == to) {
                to.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
