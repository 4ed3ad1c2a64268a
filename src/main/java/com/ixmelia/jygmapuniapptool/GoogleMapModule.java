/*
 * Exposes Android Geocoder lookups to uni-app JavaScript as three callback methods: nearby
 * addresses for a coordinate, one address for a coordinate, and a coordinate for an address text.
 * Each method moves the blocking geocoder call onto AsyncTask.THREAD_POOL_EXECUTOR and answers
 * through the UniJSCallback with fastjson-serialized PositionBean data. Failures come back in the
 * bean's msg field rather than as thrown errors. The nearby lookup replies with a JSON array and
 * the other two reply with a single object. formatGeocoderAddress builds the display text for the
 * nearby lookup only.
 */
package com.ixmelia.jygmapuniapptool;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixmelia.jygmapuniapptool.map.LogUtil;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleMapModule extends UniModule {

    /**
     * 根据经纬度异步获取附近地址方法
     */
    @UniJSMethod(uiThread = true)
    public void asyncNearbyAddress(Double latitude, Double longitude, int count, UniJSCallback callback) {
        // Missing coordinates or a missing callback end the call before any work is queued. The
        // error still goes out as a one-element list, so the reply has the same array shape as a
        // normal answer. With no callback, nothing is reported.
        if (latitude == null || longitude == null || callback == null) {
            List<PositionBean> data = new ArrayList<>();
            PositionBean positionBean = new PositionBean();
            positionBean.setMsg("参数错误");
            data.add(positionBean);
            if (callback != null) {
                callback.invoke(JSON.toJSON(data));
            }
            return;
        }
        // Clamps the requested count to 1..1000: a count of 0 or -3 becomes 1000, 5 stays 5, and
        // 2000 becomes 1000.
        int maxResults = (count <= 0 || count > 1000) ? 1000 : count;

        LogUtil.i("ceshi","asyncNearbyAddress->");
        // Everything below runs on the shared pool, so the callback is invoked from a pool thread,
        // not from the thread that called in.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<PositionBean> nearbyAddressList = new ArrayList<>();
            Geocoder mGeocoder = new Geocoder(mUniSDKInstance.getContext());
            String address = "";
            // Without a geocoder backend, this replies with the input coordinates and a message.
            // It then returns before the common callback at the end, so the callback still fires
            // only once.
            if (!Geocoder.isPresent()) {
                PositionBean positionBean = new PositionBean();
                positionBean.setLatitude(latitude);
                positionBean.setLongitude(longitude);
                positionBean.setMsg("Geocoder 不可用");
                nearbyAddressList.add(positionBean);
                callback.invoke(JSON.toJSON(nearbyAddressList));
                return;
            }
            try {
                // Asks for up to maxResults addresses, derived from the count that was passed.
                List<Address> results = mGeocoder.getFromLocation(latitude, longitude, maxResults); // 最多返回maxResults个结果
                if (results == null || results.isEmpty()) {
                    PositionBean positionBean = new PositionBean();
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setMsg("没有找到检索结果");
                    nearbyAddressList.add(positionBean);
                } else {
                    Location center = new Location("center");
                    center.setLatitude(latitude);
                    center.setLongitude(longitude);

                    // 第一条记录通常是最匹配的地址
                    Address firstAddress = results.get(0);
                    address = formatGeocoderAddress(firstAddress);
                    PositionBean positionBean = new PositionBean();
                    // The first entry keeps the caller's coordinates, not the address's own, and
                    // always gets item id 0.
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setAddress(address);
                    positionBean.setCountryName(firstAddress.getCountryName());
                    positionBean.setItemId(0);

                    nearbyAddressList.add(positionBean);
                    // 处理候选地址
                    if (maxResults > 0) {
                        int itemId = 1; // 从1开始编号候选地址
                        // The remaining results start at index 1 and carry their own coordinates.
                        // Null entries are skipped without using up an id, so ids stay contiguous:
                        // results [a, null, c] give a id 0 and c id 1.
                        for (int i = 1; i < results.size(); i++) {
                            Address candidate = results.get(i);
                            if (candidate != null) {
                                PositionBean positionBean1 = new PositionBean();
                                positionBean1.setLatitude(candidate.getLatitude());
                                positionBean1.setLongitude(candidate.getLongitude());
                                positionBean1.setAddress(formatGeocoderAddress(candidate));
                                positionBean1.setCountryName(candidate.getCountryName());
                                positionBean1.setItemId(itemId);
                                nearbyAddressList.add(positionBean1);
                                itemId++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 处理异常
                PositionBean positionBean = new PositionBean();
                // Entries already added before the failure stay in the list, and this error entry
                // with the exception message is appended after them.
                positionBean.setLatitude(latitude);
                positionBean.setLongitude(longitude);
                positionBean.setMsg(e.getMessage());
                nearbyAddressList.add(positionBean);
                LogUtil.e("ceshi","asyncNearbyAddress Exception == "+e);
            }
            // Reached after the empty-result, success and exception branches alike, so each of
            // those replies once, always with an array.
            callback.invoke(JSON.toJSON(nearbyAddressList));
        });
    }

    /**
     * Builds display text from one Address. The loop overwrites on each pass, so only the last
     * address line is kept, and none is taken when the maximum index is -1. The feature name is
     * then appended in parentheses unless the line already contains it: "X Road 5" with feature
     * "Museum" gives "X Road 5(Museum)". An empty line falls back to the feature name alone, and
     * both empty give "".
     */
    private static String formatGeocoderAddress(Address address) {
        String formattedAddress = "";
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            formattedAddress = address.getAddressLine(i);
        }

        String featureName = address.getFeatureName(); // 获取特征名称（如建筑物名）
        if (!TextUtils.isEmpty(featureName) && !TextUtils.isEmpty(formattedAddress)
                && !formattedAddress.contains(featureName)) {
            formattedAddress += "(" + featureName + ")";
        } else if (TextUtils.isEmpty(formattedAddress) && !TextUtils.isEmpty(featureName)) {
            formattedAddress = featureName;
        }
        return formattedAddress;
    }

    /**
     * 根据经纬度异步获取地址方法
     */
    @UniJSMethod(uiThread = true)
    public void asyncTaskAddress(Double latitude,Double longitude,UniJSCallback callback) {
        // Reverse-geocodes one coordinate, using only the first result, and replies with a single
        // PositionBean object rather than a list.
        LogUtil.i("ceshi","asyncTaskAddress->");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(()->{
            Geocoder mGeocoder = new Geocoder(mUniSDKInstance.getContext());
            String address = "";

            try {
                List<Address> initPosCodeList = mGeocoder.getFromLocation(latitude, longitude, 1);
                // An empty or null result replies with a not-found message.
                if (initPosCodeList != null && !initPosCodeList.isEmpty()) {
                    Address addr = initPosCodeList.get(0);
                    LogUtil.e("ceshi","Geocoder解析的地址描述："+initPosCodeList.get(0).toString());
                    // Uses the same last-line-wins loop as formatGeocoderAddress, but without
                    // adding the feature name.
                    for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
                        address = addr.getAddressLine(i);
                    }
                    LogUtil.e("ceshi","拼接后的地址："+address);
                    LogUtil.e("ceshi","国家代码："+addr.getCountryName());
                    PositionBean positionBean = new PositionBean();
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setAddress(address);
                    positionBean.setCountryName(addr.getCountryName());
                    callback.invoke(JSON.toJSON(positionBean));
                } else {
                    PositionBean positionBean = new PositionBean();
                    positionBean.setLatitude(latitude);
                    positionBean.setLongitude(longitude);
                    positionBean.setMsg("没有找到检索结果");
                    callback.invoke(JSON.toJSON(positionBean));
                }
            }catch (Exception e){
                PositionBean positionBean = new PositionBean();
                positionBean.setLatitude(latitude);
                positionBean.setLongitude(longitude);
                // Holds whatever address was assigned before the failure, so it is empty when
                // getFromLocation itself threw.
                positionBean.setAddress(address);
                positionBean.setMsg(e.getMessage());
                callback.invoke(JSON.toJSON(positionBean));
                LogUtil.e("ceshi","Exception ==  "+e.toString());
            }
        });
    }

    /**
     * 根据地址解析经纬度异步方法
     */

    @UniJSMethod(uiThread = true)
    public void asyncAddressToLocation(String address,UniJSCallback callback) {
        // Forward-geocodes an address text to the coordinate of its first match.
        LogUtil.i("ceshi","asyncTaskLat->");
        // A null or empty address replies with a parameter error.
        if (address != null && !address.isEmpty()) {
            // The blocking geocoder call runs on the shared pool, not on the calling thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Geocoder mGeocoder = new Geocoder(mUniSDKInstance.getContext());
            double latitude = 0;
            double longitude = 0;
            // Created before the lookup, so when nothing matches the reply is a bean with none of
            // these setters applied and no message.
            PositionBean positionBean = new PositionBean();
            try {
                List<Address> list = mGeocoder.getFromLocationName(address, 1);
                if (list != null && !list.isEmpty()) {
                    Address location = list.get(0);
                    latitude = location.getLatitude(); // 获取纬度
                    longitude = location.getLongitude(); // 获取经度
                    positionBean.setLongitude(longitude);
                    positionBean.setLatitude(latitude);
                    positionBean.setAddress(address);
                    positionBean.setCountryName(location.getCountryName());
                    LogUtil.e("ceshi", "国家代码：" + location.getCountryName());
                    LogUtil.d("ceshi", "Latitude: " + latitude + ", Longitude: " + longitude);
                } else {
                    LogUtil.d("ceshi", "No location found");
                }
                callback.invoke(JSON.toJSON(positionBean));
            } catch (IOException e) {
                // Only IOException is caught here. The reply then carries 0.0 for both coordinates
                // and echoes the address, with no msg set. Other exceptions are not caught inside
                // this task.
                positionBean.setLongitude(0.0);
                positionBean.setLatitude(0.0);
                positionBean.setAddress(address);
                callback.invoke(JSON.toJSON(positionBean));
                e.printStackTrace();
            }
            });
        } else if (callback != null) {
            // Reached for a null or empty address. When the callback is also null, the call does
            // nothing.
            PositionBean positionBean = new PositionBean();
            positionBean.setMsg("参数错误");
            callback.invoke(JSON.toJSON(positionBean));
        }
    }
}
