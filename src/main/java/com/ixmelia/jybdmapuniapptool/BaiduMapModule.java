/*
 * Exposes Baidu map lookups to a uni-app JavaScript page: reverse geocoding with nearby places,
 * address-to-coordinate lookup, keyword suggestions, city and nearby POI searches, a two-point
 * distance, and SDK start-up. Each async method first checks its arguments and then creates its
 * own search object. It registers a listener on that object before sending the request. The
 * listener turns the reply into PositionBean data, passes it to the JS callback as fastjson
 * output, and then destroys the search object. Failures are reported through the msg field rather
 * than thrown. The SDK has to be initialized, by MapApplicaiton.onCreate or initBaiduMap, before
 * any search runs.
 */
package com.ixmelia.jybdmapuniapptool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixmelia.jybdmapuniapptool.map.LogUtil;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so calls share no state; every request owns the search object it creates.
 */
public class BaiduMapModule extends UniModule {

    /**
     * 反地理编码，返回当前坐标的地址及周边POI列表
     */
    @UniJSMethod(uiThread = true)
    public void asyncNearbyAddress(Double latitude, Double longitude, int distence, UniJSCallback callback) {

        // A missing coordinate or callback ends the call before any search object exists, and the
        // error list is sent only when there is a callback to receive it.
        if (latitude == null || longitude == null || callback == null) {
            if (callback != null) {
                List<PositionBean> list = new ArrayList<>();
                PositionBean positionBean = new PositionBean();
                positionBean.setMsg("参数错误");
                list.add(positionBean);
                callback.invoke(JSON.toJSON(list));
            }
            // Past this point the radius is forced into 1–1000 metres: 0 or -5 become 1000, 1500
            // becomes 1000, and 300 stays 300.
            return;
        }

        // 校验搜索范围（默认1000米，范围1-1000）
        int finalDistence = (distence <= 0 || distence > 1000) ? 1000 : distence;

        // 创建地理编码搜索对象
        GeoCoder geoCoder = GeoCoder.newInstance();

        // 设置反地理编码结果监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            /**
             * 正地理编码回调
             */
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // This method sends only a reverse request, so this forward callback just logs.
                LogUtil.i("ceshi", "asyncNearbyAddress onGetGeoCodeResult->");
            }

            /**
             * 反地理编码回调
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The list always ends up with at least one entry: either the failure bean or the
                // queried point itself.
                List<PositionBean> list = new ArrayList<>();
                // 检查搜索结果是否有效
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 未找到结果时返回默认信息
                    PositionBean positionBean = new PositionBean();
                    // The failure entry carries the caller's coordinates and the msg text, but no
                    // address.
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setMsg("没有找到检索结果");
                    list.add(positionBean);
                    LogUtil.e("ceshi", "asyncNearbyAddress 没有找到检索结果");
                    callback.invoke(JSON.toJSON(list));
                    // Destroying the GeoCoder here releases it on the failure path, and the return
                    // keeps the success code from running on a null result.
                    geoCoder.destroy();
                    return;
                }

                String address = reverseGeoCodeResult.getAddress();
                // 拼接语义描述
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getSematicDescription())) {
                    // Example: address "X Road 1" with description "near Y" becomes "X Road 1(near
                    // Y)"; an empty description leaves the address unchanged.
                    address = address + "(" + reverseGeoCodeResult.getSematicDescription() + ")";
                }

                // 记录当前坐标和地址（第一条数据）
                PositionBean localBean = new PositionBean();
                localBean.setLatitude(latitude);
                localBean.setLongitude(longitude);
                localBean.setAddress(address);
                // Province, city and district are copied only when the address detail exists;
                // otherwise they keep the PositionBean defaults.
                if (reverseGeoCodeResult.getAddressDetail() != null) {
                    localBean.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    localBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    localBean.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                }
                localBean.setAdcode(reverseGeoCodeResult.getAdcode());
                localBean.setCountryName(reverseGeoCodeResult.getCityCode() + "");
                // Item id 0 marks the queried point itself, and nearby places are numbered from 1.
                localBean.setItemId(0);
                list.add(localBean);

                // 获取周边POI信息
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (poiList != null && !poiList.isEmpty()) {
                    // The counter advances only for places that are kept, so ids stay contiguous:
                    // for places A, B with no location, and C, the ids are 1 and 2.
                    int i = 1;
                    for (PoiInfo poiInfo : poiList) {
                        if (poiInfo == null || poiInfo.getLocation() == null) {
                            continue;
                        }
                        // A POI name is appended in parentheses to a non-empty address or replaces
                        // an empty one; with no name, the raw address is kept as is.
                        String poiAddress = poiInfo.getAddress();
                        // 拼接POI名称到地址
                        if (!TextUtils.isEmpty(poiInfo.getName())) {
                            if (!TextUtils.isEmpty(poiAddress)) {
                                poiAddress += "(" + poiInfo.getName() + ")";
                            } else {
                                poiAddress = poiInfo.getName();
                            }
                        }
                        PositionBean positionBean = new PositionBean();
                        positionBean.setLatitude(poiInfo.getLocation().latitude);
                        positionBean.setLongitude(poiInfo.getLocation().longitude);
                        positionBean.setAddress(poiAddress);
                        positionBean.setProvince(poiInfo.getProvince());
                        positionBean.setCity(poiInfo.getCity());
                        positionBean.setDistrict(poiInfo.getArea());
                        positionBean.setAdcode(poiInfo.getAdCode());
                        positionBean.setItemId(i);
                        list.add(positionBean);
                        i++;
                    }
                }

                // 返回结果并销毁搜索对象
                callback.invoke(JSON.toJSON(list));
                // The GeoCoder is released only after its reply has been handed to JavaScript.
                geoCoder.destroy();
            }
        });

        // 发起反地理编码请求
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(latitude, longitude))
                .newVersion(1)  // 使用新版反地理编码
                .radius(finalDistence));
    }

    /**
     * Turns an address, optionally narrowed to a city, into coordinates and administrative details
     * by chaining a forward geocode into a reverse geocode on one GeoCoder. Both result paths pass
     * a single PositionBean object, not a list.
     */
    @UniJSMethod(uiThread = true)
    public void asyncAddressToLocation(String city, String address, UniJSCallback callback) {
        // Only the address is required; an empty city is allowed and is simply left out of the
        // request below.
        if (TextUtils.isEmpty(address) || callback == null) {
            if (callback != null) {
                List<PositionBean> list = new ArrayList<>();
                PositionBean positionBean = new PositionBean();
                positionBean.setMsg("参数错误");
                list.add(positionBean);
                callback.invoke(JSON.toJSON(list));
            }
            return;
        }
        // These copies let the anonymous listener echo the caller's inputs on failure.
        final String finalAddress = address;
        final String finalCity = city;
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // The point found is looked up again in reverse, whose answer carries the details.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LogUtil.i("ceshi", "asyncNearbyAddress onGetGeoCodeResult->");
                // A failed forward lookup is routed into the reverse handler with null, so one
                // place builds the failure object and destroys the GeoCoder.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    onGetReverseGeoCodeResult(null);
                    return;
                }
                // The same GeoCoder is reused, so it must not be destroyed here; no radius is set
                // on this second request.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(geoCodeResult.getLocation()).newVersion(1));
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error !=
                        SearchResult.ERRORNO.NO_ERROR) {
                    PositionBean positionBean = new PositionBean();
                    // On failure the caller's address and city are echoed back with msg set and no
                    // coordinates.
                    positionBean.setAddress(finalAddress);
                    positionBean.setCity(finalCity);
                    positionBean.setMsg("没有找到检索结果");
                    LogUtil.e("ceshi", "asyncNearbyAddress 没有找到检索结果");
                    callback.invoke(JSON.toJSON(positionBean));
                    geoCoder.destroy();
                    return;
                }
                // Coordinates come from the reverse result, not from the forward one.
                LatLng location = reverseGeoCodeResult.getLocation();

                double latitude = location.latitude;
                double longitude = location.longitude;
                String address = reverseGeoCodeResult.getAddress();
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getSematicDescription())) {
                    address += "(" + reverseGeoCodeResult.getSematicDescription() + ")";
                }
                PositionBean positionBean = new PositionBean();
                positionBean.setLatitude(latitude);
                positionBean.setLongitude(longitude);
                positionBean.setAddress(address);
                if (reverseGeoCodeResult.getAddressDetail() != null) {
                    positionBean.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                    positionBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
                    positionBean.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                }
                positionBean.setAdcode(reverseGeoCodeResult.getAdcode());
                positionBean.setCountryName(reverseGeoCodeResult.getCityCode() + "");
                // Item id 0 matches the id that asyncNearbyAddress gives to the queried point.
                positionBean.setItemId(0);
                callback.invoke(JSON.toJSON(positionBean));
                // On success this is the only place the GeoCoder is destroyed, which closes the
                // two-step chain.
                geoCoder.destroy();
            }

        });
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        if (!TextUtils.isEmpty(city)) {
            geoCodeOption.city(city);
        }
        geoCodeOption.address(address);
        geoCoder.geocode(geoCodeOption);
    }

    /**
     * 异步获取任务地址
     */
    @UniJSMethod(uiThread = true)
    public void asyncTaskAddress(Double latitude, Double longitude, UniJSCallback callback) {
        // Reverse-geocodes the given point within a fixed 500-metre radius and returns one
        // PositionBean object. Nearby places from the reply are not included.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Only a reverse request is sent, so this callback just logs.
                LogUtil.i("ceshi", "onGetGeoCodeResult->");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error !=
                        SearchResult.ERRORNO.NO_ERROR) {

                    PositionBean positionBean = new PositionBean();
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setMsg("没有找到检索结果");
                    // The callback is invoked before logging; status and error are logged only
                    // when a result object exists.
                    callback.invoke(JSON.toJSON(positionBean));
                    if (reverseGeoCodeResult != null) {
                        LogUtil.e("ceshi", "Exception ==  没有找到检索结果" + reverseGeoCodeResult.status);
                        LogUtil.e("ceshi", "Exception ==  没有找到检索结果" + reverseGeoCodeResult.error);
                    }
                    geoCoder.destroy();
                    return;
                }
                String address = reverseGeoCodeResult.getAddress();
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getSematicDescription())) {
                    address += "(" + reverseGeoCodeResult.getSematicDescription() + ")";
                }

                int adCode = reverseGeoCodeResult.getCityCode();
                PositionBean positionBean = new PositionBean();
                // Latitude and longitude are the caller's inputs, not coordinates returned by the
                // service.
                positionBean.setLatitude(latitude);
                positionBean.setLongitude(longitude);
                positionBean.setAddress(address);
                positionBean.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                positionBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
                positionBean.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
                positionBean.setAdcode(adCode);
                positionBean.setCountryName(reverseGeoCodeResult.getCityCode() + "");

                callback.invoke(JSON.toJSON(positionBean));
                geoCoder.destroy();
            }

        });
        // The radius here is a fixed 500 metres, whereas asyncNearbyAddress takes it from the
        // caller.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(latitude, longitude))
                .newVersion(1)
                .radius(500));
    }

    /**
     * 计算两个坐标点之间的距离（米），不是两个点时返回0
     */
    @UniJSMethod(uiThread = false)
    public double getTheCenterRadius(JSONArray cir) {
        // Runs off the UI thread and returns its value directly, with no callback.
        LogUtil.i("ceshi", "getTheCenterRadius->" + JSON.toJSONString(cir));
        // The array is round-tripped through a JSON string so that fastjson maps each element onto
        // PositionBean by field name.
        List<PositionBean> list = JSONArray.parseArray(JSON.toJSONString(cir), PositionBean.class);
        double distance = 0;
        // Any count other than exactly two gives 0: three points give 0, and so does an empty
        // array.
        if (list.size() == 2) {
            distance = DistanceUtil.getDistance(new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude()),
                    new LatLng(list.get(1).getLatitude(), list.get(1).getLongitude()));
        }

        return distance;
    }

    /**
     * Looks up keyword suggestions and returns every suggestion that has a point, numbered from 0,
     * or a single not-found entry carrying the keyword.
     */
    @UniJSMethod(uiThread = true)
    public void asyncSearchAddress(String keyword, String city, UniJSCallback callback) {

        // 参数校验
        if (TextUtils.isEmpty(keyword) || callback == null) {
            if (callback != null) {
                List<PositionBean> list = new ArrayList<>();
                PositionBean positionBean = new PositionBean();
                positionBean.setMsg("参数错误");
                list.add(positionBean);
                callback.invoke(JSON.toJSON(list));
            }
            return;
        }

        // 创建联想搜索实例
        SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();

        // 设置联想搜索结果监听
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            List<PositionBean> list = new ArrayList<>();

            // 未找到有效结果
            if (suggestionResult == null
                    || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR
                    || suggestionResult.getAllSuggestions() == null
                    || suggestionResult.getAllSuggestions().isEmpty()) {

                // An error, a null result and an empty suggestion list all produce this same
                // single entry echoing the keyword.
                PositionBean positionBean = new PositionBean();
                positionBean.setAddress(keyword);
                positionBean.setMsg("没有找到检索结果");
                list.add(positionBean);
                LogUtil.e("ceshi", "asyncSearchAddress 没有找到检索结果");
                callback.invoke(JSON.toJSON(list));
                suggestionSearch.destroy();
                return;
            }

            // Ids start at 0 here, unlike asyncNearbyAddress, and skipped suggestions do not use
            // up a number.
            int i = 0;
            for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
                // 过滤无效数据
                if (suggestionInfo == null || suggestionInfo.getPt() == null) {
                    continue;
                }

                // Example: address "Road 5" with key "Cafe" becomes "Road 5(Cafe)"; an address
                // that already contains "Cafe" is left alone, and an empty address is replaced by
                // the key.
                String address = suggestionInfo.getAddress();
                // 拼接关键词到地址
                if (TextUtils.isEmpty(address)) {
                    address = suggestionInfo.getKey();
                } else if (!TextUtils.isEmpty(suggestionInfo.getKey())
                        && !address.contains(suggestionInfo.getKey())) {
                    address = address + "(" + suggestionInfo.getKey() + ")";
                }

                PositionBean positionBean = new PositionBean();
                positionBean.setLatitude(suggestionInfo.getPt().latitude);
                positionBean.setLongitude(suggestionInfo.getPt().longitude);
                positionBean.setAddress(address);
                positionBean.setCity(suggestionInfo.getCity());
                positionBean.setDistrict(suggestionInfo.getDistrict());
                positionBean.setAdcode(suggestionInfo.getAdCode());
                positionBean.setItemId(i);
                list.add(positionBean);
                i++;
            }

            // 处理全部无效结果的情况
            if (list.isEmpty()) {
                // If every suggestion lacked a point the list would be empty, so this not-found
                // entry keeps at least one element.
                PositionBean positionBean = new PositionBean();
                positionBean.setAddress(keyword);
                positionBean.setMsg("没有找到检索结果");
                list.add(positionBean);
            }

            callback.invoke(JSON.toJSON(list));
            // The search object is destroyed only after the reply has been handed to the callback.
            suggestionSearch.destroy();
        });

        // 构建并发起联想搜索请求
        SuggestionSearchOption suggestionOption = new SuggestionSearchOption()
                .keyword(keyword);

        // citylimit is false in both branches, so results outside the city are allowed; with no
        // city, the nationwide value is sent instead.
        if (!TextUtils.isEmpty(city)) {
            suggestionOption.city(city);
            suggestionOption.citylimit(false);
        } else {
            suggestionOption.city("全国");
            suggestionOption.citylimit(false);
        }

        suggestionSearch.requestSuggestion(suggestionOption);
    }

    /**
     * 搜索详细POI地址信息（支持指定城市和分页）
     *
     * @param keyword      搜索关键词（必填）
     * @param city         指定搜索城市（必填）
     * @param page         分页页码（可选，默认0）
     * @param pageCapacity 每页条数（可选，默认20）
     * @param callback     结果回调
     */
    @UniJSMethod(uiThread = true)
    public void asyncSearchPoi(String keyword, String city, int page, int pageCapacity, UniJSCallback callback) {
        // 1. 核心参数校验（避免无效请求）
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city) || callback == null) {
            // Keyword and city are both required because the request is a city search.
            if (callback != null) {
                List<PositionBean> errorList = new ArrayList<>();
                PositionBean errorBean = new PositionBean();
                errorBean.setMsg("参数错误：keyword、city 不能为空");
                errorList.add(errorBean);
                callback.invoke(JSON.toJSON(errorList));
            }
            return;
        }

        // 2. 校验分页参数（避免非法值）
        if (page < 0) {
            // Example: page -3 becomes 0, and pageCapacity 0 or -1 becomes 20; larger values pass
            // through unchanged.
            page = 0; // 页码最小为0
        }
        if (pageCapacity <= 0) {
            pageCapacity = 20; // 非正数时默认20条
        }

        // 3. 创建POI检索实例（在结果回调中销毁）
        PoiSearch poiSearch = PoiSearch.newInstance();
        // 4. 设置检索结果监听
        poiSearch.setOnGetPoiSearchResultListener(createPoiResultListener(poiSearch, keyword, callback));

        // 5. 构建检索选项（支持指定城市+分页）
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption()
                .city(city) // 指定城市（必填）
                .keyword(keyword) // 搜索关键词（必填）
                .pageNum(page) // 分页页码
                .pageCapacity(pageCapacity) // 每页条数
                .cityLimit(false); // 是否限制在城市内（false=允许城市外）

        // 6. 发起城市内POI请求
        poiSearch.searchInCity(citySearchOption);
    }

    /**
     * 搜索周边POI地址信息（支持分页、范围控制）
     *
     * @param keyword      搜索关键词（必填，如"超市"）
     * @param latitude     中心点纬度（必填）
     * @param longitude    中心点经度（必填）
     * @param radius       搜索半径（米，负数按0处理）
     * @param page         分页页码（可选，默认0）
     * @param pageCapacity 每页条数（可选，默认20）
     * @param callback     结果回调
     */
    @UniJSMethod(uiThread = true)
    public void asyncSearchNearbyPoi(String keyword, Double latitude, Double longitude,
                                     int radius, int page, int pageCapacity,
                                     UniJSCallback callback) {
        // Only the keyword, both coordinates and the callback are required; radius, page and size
        // are clamped below.
        if (TextUtils.isEmpty(keyword) || latitude == null ||
                longitude == null || callback == null) {
            if (callback != null) {
                List<PositionBean> errorList = new ArrayList<>();
                PositionBean errorBean = new PositionBean();
                errorBean.setMsg("参数错误");
                errorList.add(errorBean);
                callback.invoke(JSON.toJSON(errorList));
            }
            return;
        }

        if (radius < 0) {
            // A negative radius becomes 0, and no upper bound is applied, unlike the 1000-metre
            // cap in asyncNearbyAddress.
            radius = 0;
        }
        if (page < 0) {
            page = 0;
        }
        if (pageCapacity <= 0) {
            pageCapacity = 20;
        }

        // 3. 创建POI检索实例（在结果回调中销毁）
        PoiSearch poiSearch = PoiSearch.newInstance();
        // 4. 设置检索结果监听
        poiSearch.setOnGetPoiSearchResultListener(createPoiResultListener(poiSearch, keyword, callback));

        // 5. 构建距离检索选项（核心：设置检索范围+分页）
        PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption()
                .keyword(keyword) // 搜索关键词
                .location(new LatLng(latitude, longitude)) // 中心点（必填）
                .radius(radius) // 检索半径（单位：米）
                .pageNum(page) // 分页页码（从0开始）
                .pageCapacity(pageCapacity); // 每页最大条数

        // 6. 发起周边POI请求
        poiSearch.searchNearby(nearbyOption);
    }

    /**
     * Builds the listener shared by the city and nearby POI searches. The PoiSearch is passed in
     * so the listener can destroy it after delivering the result, and the keyword is echoed in
     * not-found entries.
     */
    private OnGetPoiSearchResultListener createPoiResultListener(PoiSearch poiSearch, String keyword, UniJSCallback callback) {
        return new OnGetPoiSearchResultListener() {
            // POI检索结果回调（处理搜索结果）
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                List<PositionBean> list = new ArrayList<>();

                // An error, a null result and an empty POI list all give one not-found entry.
                if (poiResult == null
                        || poiResult.error != SearchResult.ERRORNO.NO_ERROR
                        || poiResult.getAllPoi() == null
                        || poiResult.getAllPoi().isEmpty()) {
                    PositionBean positionBean = new PositionBean();
                    positionBean.setAddress(keyword); // 携带原始关键词
                    positionBean.setMsg("没有找到检索结果");
                    list.add(positionBean);
                    LogUtil.e("ceshi", "POI检索 没有找到检索结果");
                    callback.invoke(JSON.toJSON(list));
                    poiSearch.destroy();
                    return;
                }

                // Ids start at 0 and advance only for places that have a location, so they stay
                // contiguous.
                int itemId = 0;
                for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                    if (poiInfo == null || poiInfo.getLocation() == null) {
                        continue;
                    }

                    // Example: address "Main St 8" with name "Bank" becomes "Main St 8(Bank)"; a
                    // blank address becomes just the name.
                    String address = poiInfo.getAddress();
                    String name = poiInfo.getName();
                    // 拼接POI名称（如"地址(名称)"）
                    if (!TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(address)) {
                            address = address + "(" + name + ")";
                        } else {
                            address = name;
                        }
                    }

                    PositionBean positionBean = new PositionBean();
                    positionBean.setLatitude(poiInfo.getLocation().latitude); // 纬度
                    positionBean.setLongitude(poiInfo.getLocation().longitude); // 经度
                    positionBean.setAddress(address); // 拼接后的地址+POI名
                    positionBean.setProvince(poiInfo.getProvince()); // 省
                    positionBean.setCity(poiInfo.getCity()); // 市
                    positionBean.setDistrict(poiInfo.getArea()); // 区
                    positionBean.setAdcode(poiInfo.getAdCode()); // 行政区代码
                    positionBean.setItemId(itemId); // 排序标记（按返回顺序）

                    list.add(positionBean);
                    itemId++;
                }

                // 无有效数据兜底（避免空列表）
                if (list.isEmpty()) {
                    // If every place lacked a location, this entry keeps the list from reaching
                    // JavaScript empty.
                    PositionBean positionBean = new PositionBean();
                    positionBean.setAddress(keyword);
                    positionBean.setMsg("没有找到检索结果");
                    list.add(positionBean);
                }

                // 回调结果 + 销毁实例（释放资源）
                callback.invoke(JSON.toJSON(list));
                // Each PoiSearch serves one request and is destroyed here, on both result paths.
                poiSearch.destroy();
            }

            // POI详细信息回调（不处理）
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            // POI室内信息回调（不处理）
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            // Only list searches are issued, and these detail and indoor callbacks are empty, so
            // nothing from them reaches the JS callback.
            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }
        };
    }

    /**
     * Uses the Application stored by MapApplicaiton.onCreate, so it depends on that hook having
     * run first; it repeats the consent and initialization done there.
     */
    @UniJSMethod(uiThread = false)
    public void initBaiduMap() {
        // 在使用SDK各组件之前初始化context信息，传入Application
        SDKInitializer.setAgreePrivacy(MapApplicaiton.application, true);
        SDKInitializer.initialize(MapApplicaiton.application);
    }
}
