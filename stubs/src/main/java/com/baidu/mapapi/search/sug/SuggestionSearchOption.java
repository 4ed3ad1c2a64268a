// Stand-in for Baidu's search SDK: a request for places matching what was typed.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;
    String city;
    boolean citylimit;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    /** true: places of the city alone; false: a city that holds no place leaves the whole country. */
    public SuggestionSearchOption citylimit(Boolean citylimit) {
        this.citylimit = citylimit;
        return this;
    }
}
