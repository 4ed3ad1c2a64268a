/*
 * Wraps a Google map view as a uni-app component, exposing map control and geocoding to
 * JavaScript. The `type` mode, set by configMyMapType or setCameraMoveStartedListener, decides
 * which host-view listeners this component attaches and how configMyMarker and onMapClick use the
 * shared positionBeanList. That list holds fence corners in mode 1, the history track in mode 2
 * and the point being adjusted in mode 3. Mode 2 must be configured before configMyMarker,
 * statusAnimation, pauseAnimation or clearPlaybackTrack, because it creates the playback runnable
 * and its Handler. Geocoder lookups run on AsyncTask.THREAD_POOL_EXECUTOR and report back through
 * JS callbacks or, for the track, through MyHandle messages handled on the thread that created the
 * handler.
 */
package com.ixmelia.jygmapuniapptool;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.model.LatLng;
import com.ixmelia.jygmapuniapptool.map.GoogleMapView;
import com.ixmelia.jygmapuniapptool.map.LogUtil;
import com.ixmelia.jygmapuniapptool.map.MapConfigBean;
import com.ixmelia.jygmapuniapptool.map.MapInterface;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComponentMap extends UniComponent<GoogleMapView> implements MapInterface.MapOnClickListener, MapInterface.OnLocationMarkerClick, MapInterface.OnMapReadyListener, MapInterface.CameraMoveStartedListener {
    /**
     * Stays 0 until configured; with 0, configMyMarker only stores the list and onMapClick adds no
     * points.
     */
    private int type = 0; //1-运动轨迹-设置围栏、2-轨迹、位置管理 3-调整地址
    /**
     * Reassigned wholesale by configMyMarker, appended to by onMapClick in mode 1, its first
     * element mutated by onCameraMoveClick, and stepped through by PlayRunnable.
     */
    private List<PositionBean> positionBeanList = new ArrayList<>();
    private UniJSCallback cameraMoveStartedListener;

    /**
     * Created only by configMyMapType(2), so it stays null in other modes; onActivityDestroy
     * checks for that.
     */
    private Handler mHandler;

    /**
     * One instance per configMyMapType(2) call; its index survives a pause so playback can resume
     * where it stopped.
     */
    private PlayRunnable mPlayRunnbale;

    // 按时间间隔逐个播放历史轨迹点
    private class PlayRunnable implements Runnable {
        private boolean isPlay;
        /**
         * Index of the next point to show; reset keeps it, while clearSelf and statusAnimation
         * (when past the end) set it back to 0.
         */
        private int index;
        /**
         * Each call shows one point and reposts itself; e.g. with 3 points, calls with index 0, 1
         * and 2 move the marker, and the fourth call finds index 3 equal to the size and finishes
         * through clearSelf.
         */
        @Override
        public void run() {
            isPlay = true;

            if (null != positionBeanList && index < positionBeanList.size()) {
                getHostView().setHistoryIndex(positionBeanList.get(index) ,index);
                if (null != mapPlayLoctionListener) {
                    mapPlayLoctionListener.invokeAndKeepAlive(JSON.toJSON(positionBeanList.get(index)));
                }
                index++;
                // Reposting this same runnable forms the loop; timeInterval is read on every step,
                // so a config change applies from the next point onward.
                mHandler.postDelayed(this, getHostView().getMapConfigBean().getTimeInterval());
            }else{
                clearSelf();
            }

        }

        /**
         * Pauses playback: the pending step is removed but index is kept, so statusAnimation
         * continues from the same point.
         */
        public void reset(){
            mPlayRunnbale.isPlay = false;
            mHandler.removeCallbacks(mPlayRunnbale);
        }

        /**
         * End of playback: rewinds to the first point and draws the complete track line.
         */
        public void clearSelf(){
            isPlay = false;
            index = 0;
            mHandler.removeCallbacks(mPlayRunnbale);
            getHostView().setHistoryPositionsLine(positionBeanList, true);
        }
    }

    /**
     * These JS callbacks stay null until the matching set method runs; each is fired with
     * invokeAndKeepAlive so it can be called many times.
     */
    private UniJSCallback mapOnClickListener;
    private UniJSCallback mapOnMarkerClickListener;
    private UniJSCallback mapOnReadyListener;
    private UniJSCallback mapPlayLoctionListener;

    /**
     * Both constructors only forward to UniComponent; the map view itself is built in
     * initComponentHostView.
     */
    public ComponentMap(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        LogUtil.i("ceshi", "ComponentMap");
    }

    public ComponentMap(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        LogUtil.i("ceshi", "ComponentMap");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * The framework calls this to create the view that getHostView() returns in every other method
     * of this class.
     */
    @Override
    protected GoogleMapView initComponentHostView(Context context) {
        LogUtil.i("ceshi", "initComponentHostView");
        GoogleMapView googleMapView = new GoogleMapView(getContext());
        // The context is cast to Activity, so this component must be hosted in one. The map is
        // created, started and resumed before the view is returned.
        googleMapView.onMapCreate(((Activity) context).getIntent().getExtras());
        googleMapView.onMapStart();
        googleMapView.onMapResume();
        return googleMapView;
    }

    @UniComponentProp(name = "myLocation")
    public void myLocation(boolean myLocation) {
        // Edits the current config rather than replacing it, so other settings stay; turning the
        // flag on or off also forces zoom 16.
        MapConfigBean mapConfigBean = getHostView().getMapConfigBean();
        mapConfigBean.setMyLocation(myLocation);
        mapConfigBean.setZoom(16);
        LogUtil.i("ceshi", "myLocation" + JSON.toJSONString(myLocation));
        getHostView().setMapConfigBean(mapConfigBean);
    }


    @UniJSMethod(uiThread = true)
    public void configCycleStyle(JSONObject options) {
        // Replaces the whole config object with one parsed from options instead of merging into
        // the existing one, unlike myLocation.
        MapConfigBean mapConfigBean = JSON.toJavaObject(options, MapConfigBean.class);
        LogUtil.i("ceshi", "configCycleStyle" + JSON.toJSONString(mapConfigBean));
        getHostView().setMapConfigBean(mapConfigBean);
    }

    // 区分配置状态，type = 1 绘制围栏，type = 2 轨迹、位置管理，type = 3 调整地址
    @UniJSMethod(uiThread = true)
    public void configMyMapType(int type) {
        this.type = type;
        LogUtil.i("ceshi", "configMyMapType->" + type);
        // Each mode registers this component as a different host-view listener; nothing is
        // unregistered, so switching modes keeps the earlier listeners attached.
        if (type == 1) {
            getHostView().setMapOnClickListener(this);
        } else if (type == 2) {
            getHostView().setOnLocationMarkerClick(this);
            mPlayRunnbale = new PlayRunnable();
            // The no-argument Handler binds to the calling thread's looper; with uiThread = true
            // that is the main thread, so playback steps touch the map there.
            mHandler = new Handler();
        } else if (type == 3){
            getHostView().setCameraMoveStartedListener(this);
        }
    }

    // 显示设备实时位置
    @UniJSMethod(uiThread = true)
    public void showDeviceLocation(JSONObject options) {
        LogUtil.i("ceshi", "showDeviceLocation->" + options);
        PositionBean positionBean = JSON.toJavaObject(options, PositionBean.class);
        // Kept in the positionBean field as the last device position shown.
        this.positionBean = positionBean;
        getHostView().showPosistion(this.positionBean);
    }

    // 返回配置的标记点数据
    @UniJSMethod(uiThread = true)
    public void getMyMarkerData(UniJSCallback callback) {
        LogUtil.i("ceshi", "getMyMarkerData->" + JSON.toJSON(positionBeanList));
        // In mode 1 the list holds the fence corners added by map taps, each with itemId equal to
        // its index.
        callback.invokeAndKeepAlive(JSON.toJSON(positionBeanList));
    }

    // 清除所有数据
    @UniJSMethod(uiThread = true)
    public void removeMyMarker() {
        LogUtil.i("ceshi", "removeMyMarker->");
        // The list is emptied in place; unlike clearPlaybackTrack, this does not cancel a pending
        // playback step.
        positionBeanList.clear();
        getHostView().clear();
    }

    // 传入历史位置数据
    @UniJSMethod(uiThread = true)
    public void configMyMarker(JSONArray options) {
        // The JSON array is written out and parsed again to get typed PositionBean objects; the
        // list reference is replaced, not refilled.
        positionBeanList = JSONArray.parseArray(JSON.toJSONString(options), PositionBean.class);
        LogUtil.i("ceshi","configMyMarker->" + JSON.toJSONString(positionBeanList));
        if (type == 1) { //type: 1-运动轨迹-设置围栏、2-轨迹、位置管理
            ((GoogleMapView)getHostView()).setDrawPolygon(positionBeanList);
        } else if (type == 2) {
            // A new handler per call, created on the UI thread, so geocoding results posted from
            // pool threads are applied on the main thread against the current list.
            mapHandler = new MyHandle();
            resolveAllPositions();
        } else if (type == 3) {
            // Mode 3 uses only element 0, which onCameraMoveClick later moves to the camera
            // target.
            getHostView().showHisPosistion(positionBeanList.get(0), true);
        }
    }

    /**
     * Message codes: what = 55 with no obj means draw the line now; otherwise what is the itemId of
     * the bean whose address is in obj.
     */
    class MyHandle extends Handler {
        /**
         * Each address message fills the beans with that itemId, and the line is drawn only once
         * every bean has a non-empty address; e.g. beans 4, 5 and 6 without addresses: a what=5
         * message fills bean 5 but draws nothing, and the message that fills the last of them
         * draws the line.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 55 && msg.obj == null) {
                getHostView().setHistoryPositionsLine(positionBeanList, true);
                return;
            }
            boolean isOk = true;
            //根据itemid查询是那一个当前内容
            for (PositionBean bean : positionBeanList) {
                // Every bean with a matching itemId gets the address, so duplicate ids all receive
                // the same text.
                if (msg.what == bean.getItemId()) {
                    bean.setAddress(msg.obj.toString());
                }

                // The check covers all beans, including ones that already had an address before
                // lookup started.
                if (TextUtils.isEmpty(bean.getAddress())) {
                    isOk = false;
                }
            }
            //本次加载全部完成
            if (isOk) {
                getHostView().setHistoryPositionsLine(positionBeanList, true);
            }
        }
    }

    /**
     * Starts one reverse lookup per bean whose address is empty and skips beans that already have
     * one; if none needed a lookup, it posts 55 so the line is drawn at once.
     */
    private void resolveAllPositions() {
        boolean isAllDefault = true;
        for (PositionBean bean : positionBeanList) {
            if (!TextUtils.isEmpty(bean.getAddress())) {
                continue;
            }

            // Each task captures its own bean but never writes to it; it posts the result to
            // mapHandler, so the list is only changed on the handler's thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(
                    () -> {
                        Geocoder resultGoder = new Geocoder(mUniSDKInstance.getContext());
                        try {
                            List<Address> lists =
                                    resultGoder.getFromLocation(
                                            bean.getLatitude(), bean.getLongitude(), 1);
                            if (lists == null || lists.isEmpty()) {
                                // An empty result posts 55, like a failure.
                                mapHandler.sendMessage(mapHandler.obtainMessage(55));
                                return;
                            }
                            Address address = lists.get(0);
                            LogUtil.e("ceshi", "Geocoder解析的地址描述：" + lists.get(0).toString());
                            String addressTag = "";
                            // Joins every address line with newlines; e.g. max index 1 gives
                            // "line0\nline1", while a result with no lines (max index -1) leaves
                            // the text empty, so that bean still counts as unresolved.
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                addressTag +=
                                        i == 0
                                                ? address.getAddressLine(i)
                                                : ("\n" + address.getAddressLine(i));
                            }
                            LogUtil.e("ceshi", "拼接后的地址：" + addressTag);
                            LogUtil.e("ceshi", "国家代码：" + address.getCountryName());
                            // The message what is the bean's itemId and obj is the joined address,
                            // matching what MyHandle looks up.
                            mapHandler.sendMessage(
                                    mapHandler.obtainMessage(bean.getItemId(), addressTag));
                        } catch (Exception e) {
                            // A failed lookup posts 55 without obj, which draws the line straight
                            // away with whatever addresses are present.
                            mapHandler.sendMessage(mapHandler.obtainMessage(55));
                            LogUtil.e("ceshi", "Exception ==  " + e.toString());
                        }
                    });

            // Set once any lookup has been started, so the direct 55 below is skipped.
            isAllDefault = false;
        }

        if (isAllDefault) {
            mapHandler.sendMessage(mapHandler.obtainMessage(55));
        }
    }

    // 根据经纬度获取详细地址
    @UniJSMethod(uiThread = true)
    public void asyncTaskAddress(Double latitude, Double longitude, UniJSCallback callback) {
        // Reverse-geocodes one point on a pool thread and calls the callback once with invoke,
        // from that thread.
        LogUtil.i("ceshi", "asyncTaskAddress->");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () -> {
                    Geocoder resultGoder = new Geocoder(mUniSDKInstance.getContext());
                    String addressTag = "";
                    try {
                        List<Address> lists =
                                resultGoder.getFromLocation(
                                        latitude, longitude, 1);
                        // With no result the callback is never called.
                        if (lists == null || lists.isEmpty()) {
                            return;
                        }
                        Address address = lists.get(0);
                        LogUtil.e("ceshi", "Geocoder解析的地址描述：" + lists.get(0).toString());
                        // Same newline join as resolveAllPositions, kept as one string for the
                        // callback.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressTag +=
                                    i == 0
                                            ? address.getAddressLine(i)
                                            : ("\n" + address.getAddressLine(i));
                        }
                        LogUtil.e("ceshi", "拼接后的地址：" + addressTag);
                        LogUtil.e("ceshi", "国家代码：" + address.getCountryName());
                        PositionBean positionBean = new PositionBean();
                        positionBean.setLatitude(latitude);
                        positionBean.setLongitude(longitude);
                        positionBean.setAddress(addressTag);
                        // The country name comes from the geocoder result, while the coordinates
                        // are echoed from the request.
                        positionBean.setCountryName(address.getCountryName());
                        callback.invoke(JSON.toJSON(positionBean));
                    } catch (Exception e) {
                        // On failure the callback still gets the request coordinates plus any
                        // address text built before the exception, possibly empty.
                        PositionBean positionBean = new PositionBean();
                        positionBean.setLatitude(latitude);
                        positionBean.setLongitude(longitude);
                        positionBean.setAddress(addressTag);
                        callback.invoke(JSON.toJSON(positionBean));
                        LogUtil.e("ceshi", "Exception ==  " + e.toString());
                    }
                });
    }

    /**
     * 异步获取当前经纬度附近的地址
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param preFlag 大于0时返回附近地址，不在1到1000之间时按1000处理
     * @param callback uniapp的回调
     */
    @UniJSMethod(uiThread = true)
    public void asyncNearbyAddress(Double latitude, Double longitude, int preFlag, UniJSCallback callback) {
        //参数校验
        if (null == latitude || null == longitude || null == callback) {
            // Invalid input still gets a one-element array whose entry carries only the message,
            // as long as there is a callback to call.
            if (null != callback) {
                List<PositionBean> resultList = new ArrayList<>();
                PositionBean resultErrorBena = new PositionBean();
                resultErrorBena.setMsg("参数错误");
                resultList.add(resultErrorBena);
                callback.invoke(JSON.toJSON(resultList));
            }
            return;
        }

        //没有设置以及安全上限设置修正
        if (preFlag <= 0 || preFlag > 1000) {
            // After this clamp preFlag is within 1 to 1000; e.g. 0 or 1500 become 1000, and 300
            // stays 300.
            preFlag = 1000;
        }

        // Copied into a separate local because the lambda can only capture effectively final
        // variables and preFlag was reassigned.
        int finalPreFlag = preFlag;
        LogUtil.i("ceshi", "asyncNearbyAddress->");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () -> {
                    List<PositionBean> resultList = new ArrayList<>();
                    Geocoder resultGoder = new Geocoder(mUniSDKInstance.getContext());
                    // Without a geocoder service the result is one entry carrying the request
                    // coordinates and a message.
                    if (!Geocoder.isPresent()) {
                        PositionBean eBear = new PositionBean();
                        eBear.setLatitude(latitude);
                        eBear.setLongitude(longitude);
                        eBear.setMsg("Geocoder 不可用");
                        resultList.add(eBear);
                        callback.invoke(JSON.toJSON(resultList));
                        return;
                    }
                    try {
                        List<Address> lists =
                                resultGoder.getFromLocation(
                                        latitude, longitude, 20);
                        if (lists == null || lists.isEmpty()) {
                            PositionBean eBear = new PositionBean();
                            eBear.setLatitude(latitude);
                            eBear.setLongitude(longitude);
                            eBear.setMsg("没有找到检索结果");
                            resultList.add(eBear);
                            callback.invoke(JSON.toJSON(resultList));
                            return;
                        }
                        Location rbc = new Location("center");
                        rbc.setLatitude(latitude);
                        rbc.setLongitude(longitude);
                        int itemId = 0;
                        // The first result is the reference entry: it keeps the request
                        // coordinates rather than the geocoder's, with itemId 0.
                        Address obj = (Address) lists.get(itemId);
                        //参考点位置信息
                        String addressTag = formatGeocoderAddress(obj);
                        PositionBean resultBena = new PositionBean();
                        resultBena.setLatitude(latitude);
                        resultBena.setLongitude(longitude);
                        resultBena.setAddress(addressTag);
                        resultBena.setCountryName(obj.getCountryName());
                        resultBena.setItemId(itemId);
                        resultList.add(resultBena);
                        //每个位置信息，安全极限值
                        if (finalPreFlag > 0) {
                            //去掉参考点的余下的数据集合
                            if (lists.size() > 1) {
                                // The remaining results are numbered upward from 1 in order, and
                                // null entries use no id; e.g. results [a, null, c] give a id 0
                                // and c id 1.
                                itemId = itemId + 1;
                                for (int i = 1; i < lists.size(); i++) {
                                    Address nodeObj = (Address) lists.get(i);
                                    if (null == nodeObj) {
                                        continue;
                                    }
                                    PositionBean nodeBena = new PositionBean();
                                    // Unlike the reference entry, these entries carry the
                                    // geocoder's own coordinates.
                                    nodeBena.setLatitude(nodeObj.getLatitude());
                                    nodeBena.setLongitude(nodeObj.getLongitude());
                                    nodeBena.setAddress(formatGeocoderAddress(nodeObj));
                                    nodeBena.setCountryName(nodeObj.getCountryName());
                                    nodeBena.setItemId(itemId);
                                    resultList.add(nodeBena);
                                    itemId = itemId + 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The error entry is appended after any entries already built, and the
                        // callback below still runs once.
                        PositionBean eBear = new PositionBean();
                        eBear.setLatitude(latitude);
                        eBear.setLongitude(longitude);
                        eBear.setMsg(e.getMessage());
                        resultList.add(eBear);
                        LogUtil.e("ceshi", "asyncNearbyAddress Exception == " + e);
                    }
                    // The two early returns above call the callback themselves, so each request
                    // gets exactly one callback.
                    callback.invoke(JSON.toJSON(resultList));
                });
    }

    /**
     * Keeps only the last address line, since the loop overwrites, then adds the feature name in
     * brackets unless the line already contains it; e.g. "12 Main St" with feature "Central Park"
     * gives "12 Main St(Central Park)". With no line it falls back to the feature name alone, and
     * with neither it returns "".
     */
    private static String formatGeocoderAddress(Address obj) {
        String address = "";
        for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
            address = obj.getAddressLine(i);
        }
        String featureName = obj.getFeatureName();
        if (!TextUtils.isEmpty(featureName) && !TextUtils.isEmpty(address)) {
            if (!address.contains(featureName)) {
                address += ("(" + featureName + ")");
            }
        } else {
            if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(featureName)) {
                address = featureName;
            }
        }
        return address;
    }

    // 根据地址获取经纬度
    @UniJSMethod(uiThread = true)
    public void asyncAddressToLocation(String address, UniJSCallback callback) {
        LogUtil.i("ceshi", "asyncTaskLat->");
        // A null or empty address returns without ever calling the callback.
        if (address != null && !address.isEmpty()) {
            // Like the reverse lookups, this lookup runs on the AsyncTask pool.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Geocoder geoCoder = new Geocoder(mUniSDKInstance.getContext());
            PositionBean positionBeana = new PositionBean();
            try {
                //查询返回，获取经纬度
                List<Address> addresses = geoCoder.getFromLocationName(address, 1);
                // 检查解析结果
                if (addresses != null && !addresses.isEmpty()) {
                    Address location = addresses.get(0);
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    positionBeana.setLongitude(longitude);
                    positionBeana.setLatitude(latitude);
                    positionBeana.setAddress(address);
                    positionBeana.setCountryName(location.getCountryName());
                    LogUtil.e("ceshi", "国家代码：" + location.getCountryName());
                    LogUtil.d("ceshi", "Latitude: " + latitude + ", Longitude: " + longitude);
                } else {
                    LogUtil.d("ceshi", "No location found");
                }
                // When nothing matches, the callback gets a bean with only its default values,
                // without even the queried address.
                callback.invoke(JSON.toJSON(positionBeana));
            } catch (IOException e) {
                positionBeana.setLongitude(0.0);
                positionBeana.setLatitude(0.0);
                positionBeana.setAddress(address);
                callback.invoke(JSON.toJSON(positionBeana));
                e.printStackTrace();
            }
            });
        }
    }

    /**
     * 传入两个点时返回两点间距离的一半，否则返回0
     */
    @UniJSMethod(uiThread = false)
    public float getTheCenterRadius(JSONArray allPoints) {
        LogUtil.i("ceshi", "getTheCenterRadius->" + JSON.toJSONString(allPoints));
        float cxl = 0;
        List<PositionBean> lists = JSONArray.parseArray(JSON.toJSONString(allPoints), PositionBean.class);
        if (lists.size() == 2) {
            Location rbc = new Location(LocationManager.GPS_PROVIDER);
            rbc.setLatitude(lists.get(0).getLatitude());
            rbc.setLongitude(lists.get(0).getLongitude());

            Location nodebc = new Location(LocationManager.GPS_PROVIDER);
            nodebc.setLatitude(lists.get(1).getLatitude());
            nodebc.setLongitude(lists.get(1).getLongitude());

            float distanceTo = rbc.distanceTo(nodebc);
            cxl = distanceTo / 2;
        }
        return cxl;
    }

    @UniJSMethod(uiThread = true)
    public void setMapOnClickListener(UniJSCallback listener) {
        // Attaching the click listener here works in every mode, so taps report coordinates even
        // when not in fence mode; points are only added in mode 1.
        LogUtil.i("ceshi", "setMapOnClickListener->");
        this.mapOnClickListener = listener;
        getHostView().setMapOnClickListener(this);
    }
    //在调整地址位置： 设置type: 3
    @UniJSMethod(uiThread = true)
    public void setCameraMoveStartedListener(UniJSCallback listener) {
        LogUtil.i("ceshi", "setMapOnClickListener->");
        this.cameraMoveStartedListener = listener;
        // Registering this listener also switches to mode 3, so a later configMyMarker shows only
        // the first point.
        this.type = 3;
        getHostView().setCameraMoveStartedListener(this);
    }


    @UniJSMethod(uiThread = true)
    public void setOnMapReadyListener(UniJSCallback listener) {
        LogUtil.i("ceshi", "setOnMapReadyListener->");
        // onMapReady reports true to this callback each time the host view signals readiness.
        this.mapOnReadyListener = listener;
        getHostView().setOnMapReadyListener(this);
    }

    @UniJSMethod(uiThread = true)
    public void setOnLocationMarkerClick(UniJSCallback listener) {
        LogUtil.i("ceshi", "setOnLocationMarkerClick->");
        this.mapOnMarkerClickListener = listener;
        getHostView().setOnLocationMarkerClick(this);
    }

    // 添加历史轨迹回调 播放轨迹回调
    @UniJSMethod(uiThread = true)
    public void playLoctionAnimationWithCallback(UniJSCallback listener) {
        LogUtil.i("ceshi", "playLoctionAnimationWithCallback->");
        // Only stored; PlayRunnable reads the field on every step, so registering during playback
        // takes effect from the next point.
        this.mapPlayLoctionListener = listener;
    }

    @UniJSMethod(uiThread = true)
    public void pauseAnimation() {
        LogUtil.i("ceshi", "pauseAnimation->");
        // Needs mode 2 to have created the runnable; the keep-screen-on flag set by
        // statusAnimation is cleared here.
        mPlayRunnbale.reset();
        ((Activity)mUniSDKInstance.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @UniJSMethod(uiThread = true)
    public void statusAnimation() {
        // Rewinds when the previous run reached the end, so starting again after a finished run
        // plays from the first point.
        if (null == positionBeanList || mPlayRunnbale.index >= positionBeanList.size()) {
            mPlayRunnbale.index=0;
        }

        getHostView().clearMarker();
        // The first step runs synchronously here; later steps come from mHandler.
        mPlayRunnbale.run();
        LogUtil.i("ceshi", "statusAnimation->");
        ((Activity)mUniSDKInstance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @UniJSMethod(uiThread = true)
    public void clearPlaybackTrack() {
        LogUtil.i("ceshi", "clearPlaybackTrack->");
        mPlayRunnbale.reset();
        // Stops playback before the track is cleared, so no queued step draws it again.
        positionBeanList.clear();
        getHostView().clear();
    }

    @Override
    public void onMapClick(LatLng point) {
        LogUtil.i("ceshi", "onMapClick->");
        //返回点击的点的经纬度
        if (mapOnClickListener != null) {
            PositionBean bean = new PositionBean();
            bean.setLatitude(point.latitude);
            bean.setLongitude(point.longitude);
            mapOnClickListener.invokeAndKeepAlive(JSON.toJSON(bean));
        }

        //type值为1的的话 绘制围栏，具体添加点，限制点数量，计算距离以及多边形的绘制
        if (type == 1) {
            // Points stop being added once maxPoints is reached; each new point's itemId equals
            // its position in the list.
            if (positionBeanList != null && positionBeanList.size() < getHostView().getMapConfigBean().getMaxPoints()) {
                PositionBean bean = new PositionBean();
                bean.setLatitude(point.latitude);
                bean.setLongitude(point.longitude);
                bean.setItemId(positionBeanList.size());
                positionBeanList.add(bean);

                //设置安全围栏
                if (positionBeanList.size() == 2) {
                    Location locSrc = new Location(LocationManager.GPS_PROVIDER);
                    locSrc.setLatitude(positionBeanList.get(0).getLatitude());
                    locSrc.setLongitude(positionBeanList.get(0).getLongitude());

                    Location locDst = new Location(LocationManager.GPS_PROVIDER);
                    locDst.setLatitude(positionBeanList.get(1).getLatitude());
                    locDst.setLongitude(positionBeanList.get(1).getLongitude());
                    float distanceTo = locSrc.distanceTo(locDst);
                    float cxl = distanceTo / 2;
                    //配置的安全半径上限
                    double safeZoneScope = getHostView().getMapConfigBean().getSafeZoneScope();
                    if (cxl > safeZoneScope && safeZoneScope > 0) {
                        String msg = String.format(mUniSDKInstance.getContext().getString(R.string.safe_zone_scope), getHostView().getMapConfigBean().getSafeZoneScope() + "");
                        Toast.makeText(mUniSDKInstance.getContext(),msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                ((GoogleMapView) getHostView()).setDrawPolygon(positionBeanList);
            }
        }

    }

    @Override
    public void onLocMarkerClick(PositionBean bean) {
        if (null != mapOnMarkerClickListener) {
            mapOnMarkerClickListener.invokeAndKeepAlive(JSON.toJSON(bean));
        }
    }

    @Override
    public void onMapReady() {
        if (mapOnReadyListener != null) {
            mapOnReadyListener.invokeAndKeepAlive(true);
        }
    }

    @Override
    public void onCameraMoveClick(LatLng point) {
        Log.i("ceshi", "onCameraMoveClick: reason==" + (null == cameraMoveStartedListener));
        if (cameraMoveStartedListener != null) {
            PositionBean positionBean = positionBeanList.get(0);
            positionBean.setLongitude(point.longitude);
            positionBean.setLatitude(point.latitude);
            getHostView().showHisPosistion(positionBean, false);
            cameraMoveStartedListener.invokeAndKeepAlive(JSON.toJSON(positionBean));
        }
    }


    @Override
    public void onActivityResume() {
        // Each lifecycle event is forwarded to the map before the framework's own handling.
        getHostView().onMapResume();
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        getHostView().onMapPause();
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        // Removes any queued playback step so it cannot run against a destroyed map; the handler
        // is null unless mode 2 was set up.
        if (mHandler != null) {
            mHandler.removeCallbacks(mPlayRunnbale);
        }
        getHostView().onMapDestroy();
        super.onActivityDestroy();
    }

    public static boolean DEBUG = true;

    /**
     * Pool tasks read this field when they finish, so a later configMyMarker that replaces it also
     * receives late results from the earlier lookups.
     */
    private MyHandle mapHandler;
    /**
     * Last position passed to showDeviceLocation; only written in this class.
     */
    private PositionBean positionBean;
}
