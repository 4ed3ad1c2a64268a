// Stand-in for Baidu's search SDK: a place-detail answer, which the stand-in never gives.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
