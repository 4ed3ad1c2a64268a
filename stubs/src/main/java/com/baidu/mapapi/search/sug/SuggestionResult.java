// Stand-in for Baidu's search SDK: the suggestions for what was typed.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Filled only by this package's SuggestionSearch; on no match the list is empty, not null.
 */
public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        String key;
        String address;
        String city;
        String district;
        int adCode;
        LatLng pt;

        public String getKey() {
            return key;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public int getAdCode() {
            return adCode;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
