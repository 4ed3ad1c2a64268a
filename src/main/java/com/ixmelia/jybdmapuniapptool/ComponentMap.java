/*
 * Hosts a Baidu map view as a uni-app component and exposes methods that JS can call to configure
 * the map, draw fences, tracks and points, and run Baidu geocoding, reverse geocoding, suggestion
 * and POI searches; most lookups reply with JSON PositionBean objects or lists. configMyMapType
 * picks the mode: 1 lets taps build a polygon fence, 2 prepares track playback and a pass that
 * resolves addresses, 3 follows camera moves with one point. It has to run before configMyMarker,
 * which branches on the same type, and mode 2 also needs the runnables and Handler it creates.
 * positionBeanList is the shared state: configMyMarker or map taps fill it, the two runnables and
 * MyHandle read and update it, and getMyMarkerData returns it. Map events arrive through the
 * MapInterface listener methods and go on to whichever JS callbacks have been stored.
 */
package com.ixmelia.jybdmapuniapptool;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.ixmelia.jybdmapuniapptool.map.BaiduMapView;
import com.ixmelia.jybdmapuniapptool.map.LogUtil;
import com.ixmelia.jybdmapuniapptool.map.MapConfigBean;
import com.ixmelia.jybdmapuniapptool.map.MapInterface;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.ArrayList;
import java.util.List;

/**
 * The host view is a BaiduMapView, and this component registers itself as that view's click,
 * marker, ready and camera listener, so every event it subscribes to passes through here before
 * any JS callback sees it.
 */
public class ComponentMap extends UniComponent<BaiduMapView> implements MapInterface.MapOnClickListener,
    MapInterface.OnLocationMarkerClick, MapInterface.OnMapReadyListener,
    MapInterface.CameraMoveStartedListener {
  /**
   * Last device position given to showDeviceLocation; it is set only there.
   */
  private PositionBean positionBean;
  /**
   * Created again by configMyMarker in mode 2 and set to null by removeMyMarker and
   * clearPlaybackTrack; AddressRunnable sends resolved addresses and redraw requests through it to
   * MyHandle.
   */
  private MyHandle mapHandler;
  /**
   * Mode chosen by configMyMapType, and forced to 3 by setCameraMoveStartedListener. The start
   * value 0 matches no branch, so configMyMarker then only parses and stores the list.
   */
  private int type = 0;
  /**
   * Replaced as a whole by configMyMarker, grown by taps in mode 1 and emptied by removeMyMarker
   * and clearPlaybackTrack. The runnables and MyHandle read whichever list is current when they
   * run, not a copy taken at start.
   */
  private List<PositionBean> positionBeanList = new ArrayList<>();
  /**
   * JS callbacks stored by the set and play methods below. Each one is fired with
   * invokeAndKeepAlive, so it can receive many events, and a null callback just means that event
   * is not forwarded.
   */
  private UniJSCallback mapOnClickListener;
  private UniJSCallback mapOnReadyListener;
  private UniJSCallback mapOnMarkerClickListener;
  private UniJSCallback mapPlayLoctionListener;
  private UniJSCallback cameraMoveStartedListener;
  /**
   * Handler created in mode 2 by configMyMapType on the thread that called it. Both runnables post
   * themselves on it, so it has to exist before configMyMarker in mode 2, statusAnimation or
   * pauseAnimation run.
   */
  private Handler mHandler;
  private PlayRunnable mPlayRunnbale;
  private AddressRunnable addressRunnable;
  public static boolean DEBUG = true;
  /**
   * Set by onMapReady, refreshed from the view by isLoadMapCompleted(), and cleared when a host
   * view is built and when the activity is destroyed; setOnMapReadyListener and onCameraMoveClick
   * both check it.
   */
  private boolean isLoadMapCompleted = false;
  /**
   * Compared with PositionBean itemIds to decide when to redraw the track line; configMyMarker
   * sets it to the last track point's itemId, so the line is redrawn once every address is in.
   */
  private int mHandlerPosition = -1;

  /**
   * Both constructors only pass through to UniComponent; the map itself is built later in
   * initComponentHostView.
   */
  public ComponentMap(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData data) {
    super(instance, parent, ref, data);
    LogUtil.i("ceshi", "ComponentMap");
  }

  public ComponentMap(UniSDKInstance instance, AbsVContainer parent, AbsComponentData absComponentData) {
    super(instance, parent, absComponentData);
    LogUtil.i("ceshi", "ComponentMap");
  }

  @Override
  protected void onCreate() {
    super.onCreate();
  }

  /**
   * Builds the map view, gives it the activity's launch extras, resumes it at once and registers
   * for the ready event. The context is cast to Activity, so the component has to be created with
   * an Activity context.
   */
  @Override
  protected BaiduMapView initComponentHostView(Context context) {
    LogUtil.i("ceshi", "initComponentHostView");
    // A new host view has not reported ready yet, so the flag is cleared before onMapReady can set
    // it again.
    isLoadMapCompleted = false;
    BaiduMapView mapView = new BaiduMapView(context);
    mapView.onMapCreate(((Activity) context).getIntent().getExtras());
    mapView.onMapResume();
    mapView.setOnMapReadyListener(this);
    return mapView;
  }

  /**
   * Prop setter that edits the config object the view returns and hands it back, so other settings
   * stay as they were; any change to this prop also sets zoom to 16.
   */
  @UniComponentProp(name = "myLocation")
  public void myLocation(boolean status) {
    MapConfigBean mapConfigBean = getHostView().getMapConfigBean();
    mapConfigBean.setMyLocation(status);
    mapConfigBean.setZoom(16);
    LogUtil.i("ceshi", "myLocation" + JSON.toJSONString(status));
    getHostView().setMapConfigBean(mapConfigBean);
  }

  /**
   * Replaces the view's whole config with one parsed from JS, so any field missing from data takes
   * whatever a new MapConfigBean holds instead of keeping an earlier value such as myLocation.
   */
  @UniJSMethod(uiThread = true)
  public void configCycleStyle(JSONObject data) {
    MapConfigBean mapConfigBean = JSON.toJavaObject(data, MapConfigBean.class);
    LogUtil.i("ceshi", "configCycleStyle" + JSON.toJSONString(mapConfigBean));
    getHostView().setMapConfigBean(mapConfigBean);
  }

  /**
   * Only the listener for the chosen mode is registered here, and listeners set by earlier calls
   * are not removed. Mode 2 builds new runnables and a new Handler on every call.
   */
  @UniJSMethod(uiThread = true)
  public void configMyMapType(int type) {
    this.type = type;
    LogUtil.i("ceshi", "configMyMapType->" + this.type);
    if (this.type == 1) {
      getHostView().setMapOnClickListener(this);
    } else if (this.type == 2) {
      getHostView().setOnLocationMarkerClick(this);
      mPlayRunnbale = new PlayRunnable();
      addressRunnable = new AddressRunnable();
      mHandler = new Handler();
    } else if (this.type == 3) {
      getHostView().setCameraMoveStartedListener(this);
    }
  }

  @UniJSMethod(uiThread = true)
  public void showDeviceLocation(JSONObject data) {
    LogUtil.i("ceshi", "showDeviceLocation->" + data);
    positionBean = JSON.toJavaObject(data, PositionBean.class);
    getHostView().showPosistion(positionBean);
  }

  @UniJSMethod(uiThread = true)
  public void showLocation(JSONObject data) {
    LogUtil.i("ceshi", "showDeviceLocation->" + data);
    PositionBean positionBean = JSON.toJavaObject(data, PositionBean.class);
    getHostView().moveCamera(new LatLng(positionBean.getLatitude(), positionBean.getLongitude()));
  }

  @UniJSMethod(uiThread = true)
  public void getMyMarkerData(UniJSCallback callback) {
    LogUtil.i("ceshi", "getMyMarkerData->" + JSON.toJSON(positionBeanList));
    callback.invokeAndKeepAlive(JSON.toJSON(positionBeanList));
  }

  @UniJSMethod(uiThread = true)
  public void removeMyMarker() {
    LogUtil.i("ceshi", "removeMyMarker->");
    if (addressRunnable != null) {
      addressRunnable.clearSelf();
    }
    if (mPlayRunnbale != null) {
      mPlayRunnbale.reset();
    }
    if (this.positionBeanList != null) {
      this.positionBeanList.clear();
    }
    if (mapHandler != null) {
      mapHandler = null;
    }
    getHostView().clear();
  }

  @UniJSMethod(uiThread = true)
  public void configMyMarker(JSONArray data) {
    this.positionBeanList = JSONArray.parseArray(JSON.toJSONString(data), PositionBean.class);
    Log.i("ceshi", "configMyMarker: positionBeanList==" + positionBeanList.size());
    if (this.type == 1) {
      ((BaiduMapView) getHostView()).setDrawPolygon(positionBeanList);
      //绘制电子围栏
      //画出来后让地图居中
      if (positionBeanList.size() > 0) {
        // The camera goes to the last point in the list; with an empty list it stays where it is.
        getHostView().moveCamera(new LatLng(positionBeanList.get(positionBeanList.size() - 1).getLatitude(),
            positionBeanList.get(positionBeanList.size() - 1).getLongitude()));
      }

    } else if (this.type == 2) {
      mapHandler = new MyHandle();
      // Example: itemIds 3, 7 and 9 give 9, so the line is redrawn once the point with itemId 9
      // has been handled, whether it already had an address, got one, or failed; an empty list
      // gives -1.
      mHandlerPosition = positionBeanList.isEmpty() ? -1 : positionBeanList.get(positionBeanList.size() - 1).getItemId();
      resolveAllPositions();
    } else if (this.type == 3) {
      //绘制geoPoint
      getHostView().showHisPosistion(positionBeanList.get(0), true);
    }
  }

  /**
   * Draws the whole track, then starts address resolution. A pass that is still running is
   * stopped first, so resolution starts again from the first point.
   */
  private void resolveAllPositions() {
    //绘制路线
    ((BaiduMapView) getHostView()).setHistoryPositionsLine(positionBeanList, true);
    //开启定时器解析地址
    //遍历查询所有坐标对应的地址
    addressRunnable.clearSelf();
    if (positionBeanList == null || addressRunnable.index >= positionBeanList.size()) {
      addressRunnable.index = 0;
    }
    // clearSelf has destroyed the GeoCoder, so run builds a new one with a new listener. run is
    // called directly, not posted, so the first request or skip happens before this method
    // returns; with a null or empty list run goes straight to clearSelf.
    addressRunnable.run();
  }

  /**
   * Reverse geocodes one point with a GeoCoder made only for this call. The callback is invoked
   * once, with either the address fields or msg set, and both replies carry the input coordinates.
   */
  @UniJSMethod(uiThread = true)
  public void asyncTaskAddress(Double latitude, Double longitude, UniJSCallback callback) {
    GeoCoder mCoder = GeoCoder.newInstance();
    mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtil.i("ceshi", "onGetGeoCodeResult->");
      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        LogUtil.i("ceshi", "onGetReverseGeoCodeResult->");
        PositionBean positionBean;
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
          String address = reverseGeoCodeResult.getAddress();
          String text = reverseGeoCodeResult.getSematicDescription();
          // Example: address A with semantic description B becomes A(B); an empty description
          // leaves A unchanged.
          if (!TextUtils.isEmpty(text)) {
            address = address + "(" + text + ")";
          }
          int adcode = reverseGeoCodeResult.getAdcode();
          positionBean = new PositionBean();
          positionBean.setLatitude(latitude);
          positionBean.setLongitude(longitude);
          positionBean.setAddress(address);
          positionBean.setProvince(reverseGeoCodeResult.getAddressDetail().province);
          positionBean.setCity(reverseGeoCodeResult.getAddressDetail().city);
          positionBean.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
          positionBean.setAdcode(adcode);
          // countryName is filled with the city code as text.
          positionBean.setCountryName("" + reverseGeoCodeResult.getCityCode());
          callback.invoke(JSON.toJSON(positionBean));
        } else {
          positionBean = new PositionBean();
          positionBean.setLatitude(latitude);
          positionBean.setLongitude(longitude);
          positionBean.setMsg("没有找到检索结果");
          callback.invoke(JSON.toJSON(positionBean));

          LogUtil.e("ceshi","Exception ==  没有找到检索结果"+reverseGeoCodeResult.status);
          LogUtil.e("ceshi","Exception ==  没有找到检索结果"+reverseGeoCodeResult.error.name());

        }
        // The coder is destroyed inside the callback, after the result has been read, because the
        // request is asynchronous and the coder has to live until it answers.
        mCoder.destroy();
      }
    });
    // 设置反地理编码位置坐标
    ReverseGeoCodeOption op = new ReverseGeoCodeOption();
    op.location(new LatLng(latitude, longitude));
    op.newVersion(1);
    // The search radius is fixed at 500 here, while asyncNearbyAddress takes it from the caller.
    op.radius(500);
    // 发起反地理编码请求
    mCoder.reverseGeoCode(op);
  }

  /**
   * 根据坐标点查询附近的所有地址
   *
   * @param latitude  纬度
   * @param longitude 经度
   * @param radius    搜索半径，单位：米，默认：1000
   * @param callback  地址信息，包含地址，省，市，区县，经纬度等信息
   */
  @UniJSMethod(uiThread = true)
  public void asyncNearbyAddress(Double latitude, Double longitude, int radius, UniJSCallback callback) {
    // 参数校验
    if (latitude == null || longitude == null || callback == null) {
      // The error reply is still a one-element list, matching the success shape, so JS can treat
      // the reply as an array in both cases.
      if (callback != null) {
        List<PositionBean> positionBeans = new ArrayList<>();
        PositionBean error = new PositionBean();
        error.setMsg("参数错误");
        positionBeans.add(error);
        callback.invoke(JSON.toJSON(positionBeans));
      }
      return;
    }

    // 确保radius在合理范围
    if (radius <= 0 || radius > 1000) {
      // Example: 0, -5 or 2000 all become 1000, while 300 stays 300.
      radius = 1000;
    }

    GeoCoder mCoder = GeoCoder.newInstance();
    mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtil.i("ceshi", "asyncNearbyAddress onGetGeoCodeResult->");
      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On success the list starts with the main address at itemId 0, followed by POIs; on
        // failure it holds one bean with msg and the input coordinates.
        List<PositionBean> positionBeans = new ArrayList<>();

        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
          // 1. 获取主地址信息
          String address = reverseGeoCodeResult.getAddress();
          String text = reverseGeoCodeResult.getSematicDescription();
          if (!TextUtils.isEmpty(text)) {
            address = address + "(" + text + ")";
          }

          PositionBean mainPosition = new PositionBean();
          mainPosition.setLatitude(latitude);
          mainPosition.setLongitude(longitude);
          mainPosition.setAddress(address);

          // A null address detail leaves province, city and district unset instead of failing.
          if (reverseGeoCodeResult.getAddressDetail() != null) {
            mainPosition.setProvince(reverseGeoCodeResult.getAddressDetail().province);
            mainPosition.setCity(reverseGeoCodeResult.getAddressDetail().city);
            mainPosition.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
          }

          mainPosition.setAdcode(reverseGeoCodeResult.getAdcode());
          mainPosition.setCountryName("" + reverseGeoCodeResult.getCityCode());
          mainPosition.setItemId(0); // 主地址设为0

          positionBeans.add(mainPosition);

          // 2. 添加周边POI信息
          List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
          if (poiInfoList != null && !poiInfoList.isEmpty()) {
            // Skipped POIs take no number, so itemIds stay consecutive; three POIs where the
            // second has no location give itemIds 1 and 2.
            int itemId = 1; // POI从1开始编号

            for (PoiInfo poiInfo : poiInfoList) {
              if (poiInfo == null || poiInfo.getLocation() == null) continue;

              String poiAddress = poiInfo.getAddress();
              String poiName = poiInfo.getName();

              // 组合地址和POI名称
              if (!TextUtils.isEmpty(poiName)) {
                // Example: address X and name Y give X(Y); with no address the name alone is used;
                // with no name the address stays as it is, even when empty.
                if (!TextUtils.isEmpty(poiAddress)) {
                  poiAddress = poiAddress + "(" + poiName + ")";
                } else {
                  poiAddress = poiName;
                }
              }

              PositionBean poiPosition = new PositionBean();
              poiPosition.setLatitude(poiInfo.getLocation().latitude);
              poiPosition.setLongitude(poiInfo.getLocation().longitude);
              poiPosition.setAddress(poiAddress);
              poiPosition.setProvince(poiInfo.getProvince());
              poiPosition.setCity(poiInfo.getCity());
              poiPosition.setDistrict(poiInfo.getArea()); // POI使用getArea()而不是getDistrict()
              poiPosition.setAdcode(poiInfo.getAdCode());
              poiPosition.setItemId(itemId++);

              positionBeans.add(poiPosition);
            }
          }
        } else {
          // 没有找到结果
          PositionBean emptyPosition = new PositionBean();
          emptyPosition.setLatitude(latitude);
          emptyPosition.setLongitude(longitude);
          emptyPosition.setMsg("没有找到检索结果");
          positionBeans.add(emptyPosition);

          LogUtil.e("ceshi", "asyncNearbyAddress 没有找到检索结果");
        }

        // The list is sent once, then the coder is destroyed in the same callback.
        callback.invoke(JSON.toJSON(positionBeans));
        mCoder.destroy();
      }
    });

    // 设置反地理编码位置坐标
    ReverseGeoCodeOption op = new ReverseGeoCodeOption();
    op.location(new LatLng(latitude, longitude));
    op.newVersion(1);
    op.radius(radius); // 使用传入的radius参数

    // 发起反地理编码请求
    mCoder.reverseGeoCode(op);
  }

  /**
   * Forward geocoding of free-text input. The callback fires once for every result; without a
   * location it carries msg in place of coordinates. The GeoCoder is destroyed afterwards.
   */
  @UniJSMethod(uiThread = true)
  public void asyncAddressToLocation(String address, UniJSCallback callback) {
    GeoCoder gCoder = GeoCoder.newInstance();
    gCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtil.i("ceshi", "onGetGeoCodeResult->");
        // A null result or a missing location goes to the outer else; otherwise the error code
        // decides. Both failure branches reply with the same bean holding the input address and
        // msg.
        if (geoCodeResult != null && geoCodeResult.getLocation() != null) {
          if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //获取地理编码结果
            double latitude = geoCodeResult.getLocation().latitude;
            double longitude = geoCodeResult.getLocation().longitude;
            PositionBean positionBean = new PositionBean();
            positionBean.setLongitude(longitude);
            positionBean.setLatitude(latitude);
            // The reply echoes the text that was asked for, not an address from the service.
            positionBean.setAddress(address);
            callback.invoke(JSON.toJSON(positionBean));
          } else {
            PositionBean positionBean = new PositionBean();
            positionBean.setAddress(address);
            positionBean.setMsg("没有检索到结果");
            callback.invoke(JSON.toJSON(positionBean));
            LogUtil.e("ceshi","Exception ==  没有检索到结果");
          }
        } else {
          PositionBean positionBean = new PositionBean();
          positionBean.setAddress(address);
          positionBean.setMsg("没有检索到结果");
          callback.invoke(JSON.toJSON(positionBean));
        }
        gCoder.destroy();
      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        LogUtil.i("ceshi", "onGetReverseGeoCodeResult->");
      }
    });
    // 设置地理编码检索参数
    GeoCodeOption geoCodeOption = new GeoCodeOption();
    geoCodeOption.address(address);
    // 发起地理编码检索
    gCoder.geocode(geoCodeOption);
  }

  /**
   * Runs off the UI thread and returns its value directly instead of through a callback. Only a
   * list of exactly two points is measured, from the first to the second with DistanceUtil; any
   * other count returns 0.
   */
  @UniJSMethod(uiThread = false)
  public double getTheCenterRadius(JSONArray data) {
    LogUtil.i("ceshi", "getTheCenterRadius->" + JSON.toJSONString(data));
    double distance = 0;
    List<PositionBean> onlinePositions = JSONArray.parseArray(JSON.toJSONString(data), PositionBean.class);
    if (onlinePositions.size() == 2) {
      LatLng center = new LatLng(onlinePositions.get(0).getLatitude(), onlinePositions.get(0).getLongitude());
      LatLng currentPosition = new LatLng(onlinePositions.get(1).getLatitude(), onlinePositions.get(1).getLongitude());
      distance = DistanceUtil.getDistance(center, currentPosition);
    }
    return distance;
  }


  @UniJSMethod(uiThread = true)
  public void setMapOnClickListener(UniJSCallback callback) {
    LogUtil.i("ceshi", "setMapOnClickListener->");
    this.mapOnClickListener = callback;
    getHostView().setMapOnClickListener(this);
  }

  @UniJSMethod(uiThread = true)
  public void setCameraMoveStartedListener(UniJSCallback callback) {
    LogUtil.i("ceshi", "setMapOnClickListener->");
    this.cameraMoveStartedListener = callback;
    this.type = 3;
    getHostView().setCameraMoveStartedListener(this);
  }

  @UniJSMethod(uiThread = true)
  public void setOnMapReadyListener(UniJSCallback callback) {
    LogUtil.i("ceshi", "setOnMapReadyListener-> isLoadMapCompleted=" + isLoadMapCompleted);
    this.mapOnReadyListener = callback;
    if (getHostView() != null && !isLoadMapCompleted) {
      getHostView().setOnMapReadyListener(this);
    }
    if (isLoadMapCompleted && callback != null) {
      callback.invokeAndKeepAlive(true);
    }
  }

  @UniJSMethod(uiThread = false)
  public boolean isLoadMapCompleted() {
    if (getHostView() != null) {
      isLoadMapCompleted = getHostView().isMapReady();
    }
    return isLoadMapCompleted;
  }

  @UniJSMethod(uiThread = true)
  public void setOnLocationMarkerClick(UniJSCallback callback) {
    LogUtil.i("ceshi", "setOnLocationMarkerClick->");
    this.mapOnMarkerClickListener = callback;
    getHostView().setOnLocationMarkerClick(this);
  }

  @UniJSMethod(uiThread = true)
  public void playLoctionAnimationWithCallback(UniJSCallback callback) {
    LogUtil.i("ceshi", "playLoctionAnimationWithCallback->");
    this.mapPlayLoctionListener = callback;
  }

  @UniJSMethod(uiThread = true)
  public void pauseAnimation() {
    LogUtil.i("ceshi", "pauseAnimation->");
    mPlayRunnbale.reset();
    ((Activity) mUniSDKInstance.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @UniJSMethod(uiThread = true)
  public void statusAnimation() {
    if (positionBeanList == null || mPlayRunnbale.index >= positionBeanList.size()) {
      mPlayRunnbale.index = 0;
    }
    getHostView().clearMarker();
    mPlayRunnbale.run();
    LogUtil.i("ceshi", "statusAnimation->");
    ((Activity) mUniSDKInstance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @UniJSMethod(uiThread = true)
  public void clearPlaybackTrack() {
    LogUtil.i("ceshi", "clearPlaybackTrack->");
    if (addressRunnable != null) {
      addressRunnable.clearSelf();
    }
    if (mPlayRunnbale != null) {
      mPlayRunnbale.reset();
    }
    if (this.positionBeanList != null) {
      this.positionBeanList.clear();
    }
    if (mapHandler != null) {
      mapHandler = null;
    }
    if (getHostView() != null) {
      getHostView().clear();
    }
  }

  @UniJSMethod(uiThread = true)
  public void getBDMapInfo(UniJSCallback callback) {
    callback.invoke(getHostView().getMapInfo());
  }

  @Override
  public void onMapClick(LatLng position) {
    LogUtil.i("ceshi", "onMapClick->");
    if (mapOnClickListener != null) {
      PositionBean positionBean = new PositionBean();
      positionBean.setLatitude(position.latitude);
      positionBean.setLongitude(position.longitude);
      mapOnClickListener.invokeAndKeepAlive(JSON.toJSON(positionBean));
    }
    if (this.type == 1) {
      //控制最多可以添加多少个坐标点
      if (positionBeanList != null && positionBeanList.size() < getHostView().getMapConfigBean().getMaxPoints()) {
        PositionBean positionBean = new PositionBean();
        positionBean.setLatitude(position.latitude);
        positionBean.setLongitude(position.longitude);
        // Example: with two points present, the new one gets itemId 2.
        positionBean.setItemId(positionBeanList.size());
        positionBeanList.add(positionBean);
        // Only the second point triggers the scope check; points after it are added without one.
        if (positionBeanList.size() == 2) {
          // The Location objects exist only so distanceTo can be used; the provider name does not
          // enter the distance.
          Location location = new Location(LocationManager.GPS_PROVIDER);
          location.setLatitude(positionBeanList.get(0).getLatitude());
          location.setLongitude(positionBeanList.get(0).getLongitude());

          Location location2 = new Location(LocationManager.GPS_PROVIDER);
          location2.setLatitude(positionBeanList.get(1).getLatitude());
          location2.setLongitude(positionBeanList.get(1).getLongitude());

          // Half the distance between the first two taps is checked against the safe zone scope.
          // For example, points 600 m apart give 300; with a scope of 200 the toast is shown and
          // the polygon is not redrawn, and the second point is taken out of the list again. A scope
          // of 0 or below turns the check off.
          float distance = (location.distanceTo(location2) / 2);
          if (distance > getHostView().getMapConfigBean().getSafeZoneScope() && getHostView().getMapConfigBean().getSafeZoneScope() > 0) {
            Toast.makeText(mUniSDKInstance.getContext(), String.format(mUniSDKInstance.getContext().getString(R.string.safe_zone_scope), getHostView().getMapConfigBean().getSafeZoneScope() + ""), Toast.LENGTH_SHORT).show();
            positionBeanList.remove(positionBeanList.size() - 1);
            return;
          }
        }
        ((BaiduMapView) getHostView()).setDrawPolygon(positionBeanList);
      }
    }
  }

  @Override
  public void onLocMarkerClick(PositionBean positionBean) {
    if (mapOnMarkerClickListener != null) {
      mapOnMarkerClickListener.invokeAndKeepAlive(JSON.toJSON(positionBean));
    }

  }

  @Override
  public void onMapReady() {
    isLoadMapCompleted = true;
    LogUtil.i("ceshi", "onMapReady-> isLoadMapCompleted=true");
    if (this.mapOnReadyListener != null) {
      this.mapOnReadyListener.invokeAndKeepAlive(true);
    }
  }

  /**
   * Does nothing while positionBeanList is empty (mode 3 fills it in configMyMarker). The first bean is
   * updated in place, so later getMyMarkerData calls return the latest camera point. Events that
   * arrive before the map is ready are ignored.
   */
  @Override
  public void onCameraMoveClick(LatLng latLng) {
    Log.i("ceshi", "onCameraMoveClick: reason==" + (cameraMoveStartedListener == null));
    if (cameraMoveStartedListener != null && isLoadMapCompleted && positionBeanList != null && !positionBeanList.isEmpty()) {
      PositionBean positionBean = positionBeanList.get(0);
      positionBean.setLongitude(latLng.longitude);
      positionBean.setLatitude(latLng.latitude);
      getHostView().showHisPosistion(positionBean, false);
      cameraMoveStartedListener.invokeAndKeepAlive(JSON.toJSON(positionBean));
    }
  }

  /**
   * Applies resolved addresses on the UI thread. what 55 redraws the track line, 56 does nothing,
   * and any other value carries a PositionBean itemId in arg1 with the address string in obj.
   */
  class MyHandle extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 55) {
        ((BaiduMapView) getHostView()).setHistoryPositionsLine(positionBeanList, true);
      } else if (msg.what == 56) {

      } else {
        // Every bean whose itemId matches gets the address, so beans that share an itemId share
        // one address.
        for (PositionBean positionBean : positionBeanList) {
          if (msg.arg1 == positionBean.getItemId()) {
            positionBean.setAddress(msg.obj.toString());
          }
        }
        LogUtil.i("ceshi", "msg.what->" + msg.what);
        // The track is redrawn only when the message is for the last point's itemId, not after
        // every address.
        if (mHandlerPosition == msg.arg1) {
          ((BaiduMapView) getHostView()).setHistoryPositionsLine(positionBeanList, true);
        }
      }
    }
  }

  @Override
  public void onActivityResume() {
    if (getHostView() != null) {
      getHostView().onMapResume();
    }
    super.onActivityResume();
  }

  @Override
  public void onActivityPause() {
    if (getHostView() != null) {
      getHostView().onMapPause();
    }
    super.onActivityPause();
  }

  @Override
  public void onActivityDestroy() {
    isLoadMapCompleted = false;
    if (addressRunnable != null) {
      addressRunnable.clearSelf();
    }
    if (mPlayRunnbale != null) {
      mPlayRunnbale.reset();
    }
    if (mapHandler != null) {
      mapHandler.removeCallbacksAndMessages(null);
    }
    if (getHostView() != null) {
      getHostView().onMapDestroy();
    }
    super.onActivityDestroy();
  }

  //流程定时器代码
  private class PlayRunnable implements Runnable {
    /**
     * Next point to play. reset leaves it as it is so playback can resume, and clearSelf sets it
     * back to 0.
     */
    private int index;

    private boolean isPlay;

    @Override
    public void run() {
      isPlay = true;
      if (positionBeanList != null && index < positionBeanList.size()) {
        //绘制坐标
        getHostView().setHistoryIndex(positionBeanList.get(index), index);
        if (mapPlayLoctionListener != null) {
          mapPlayLoctionListener.invokeAndKeepAlive(JSON.toJSON(positionBeanList.get(index)));
        }
        index++;
        mHandler.postDelayed(this, getHostView().getMapConfigBean().getTimeInterval());
      } else {
        clearSelf();
      }
    }

    public void reset() {
      mPlayRunnbale.isPlay = false;
      mHandler.removeCallbacks(mPlayRunnbale);
    }

    /**
     * Called when playback passes the end: it rewinds and redraws the full history line, so the
     * finished animation leaves the complete track on the map.
     */
    public void clearSelf() {
      isPlay = false;
      index = 0;
      mHandler.removeCallbacks(mPlayRunnbale);
      ((BaiduMapView) getHostView()).setHistoryPositionsLine(positionBeanList, true);
    }
  }

  //解析地址代码
  private class AddressRunnable implements Runnable {
    /**
     * Resolves addresses one point at a time: a request goes out only for a point that has no
     * address yet, and the next run is posted from the result callback, or at once without one.
     */
    private int index;

    /**
     * Cleared by clearSelf so that a geocode answer arriving after a stop returns early instead of
     * moving index on.
     */
    private boolean isPlay;
    /**
     * Created on the first run and reused for every point until clearSelf or the end of the list
     * destroys it.
     */
    private GeoCoder mCoder;

    @Override
    public void run() {
      isPlay = true;
      //解析当前坐标查询当前地址
      if (positionBeanList != null && index < positionBeanList.size()) {
        PositionBean positionBean = positionBeanList.get(index);
        // The listener is attached once, when the coder is made. It reads the outer index, so
        // index still has to point at the requested point when the answer comes.
        if (mCoder == null) {
          mCoder = GeoCoder.newInstance();
          mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
              if (!isPlay) {
                return;
              }
              // index moves on only here, after the answer, so the bean read here is the one that
              // was requested.
              PositionBean positionBean = positionBeanList.get(index);
              index++;
              if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                String address = reverseGeoCodeResult.getAddress();
                LogUtil.i("ceshi", "onGetReverseGeoCodeResult->" + address);
                // The itemId travels in the message's arg1, so MyHandle writes the address into the
                // bean with the same itemId.
                mapHandler.sendMessage(mapHandler.obtainMessage(57, positionBean.getItemId(), 0, address));
              } else {
                LogUtil.i("ceshi", "onGetReverseGeoCodeResult->没有找到检索结果");
                // A failed lookup still counts as handled, since index has moved on. If it was the
                // last point, the line is redrawn here because no message will carry it.
                if (mHandlerPosition == positionBean.getItemId()) {
                  ((BaiduMapView) getHostView()).setHistoryPositionsLine(positionBeanList, true);
                }
              }
              // The next point is posted, not called, so the following run starts after this
              // callback returns.
              mHandler.post(addressRunnable);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
              LogUtil.i("ceshi", "onGetGeoCodeResult->");
            }
          });
        }
        // Points that already have an address are skipped without a request. Example: if every
        // point has one, the list is walked in posted steps and only message 55 for the last
        // itemId reaches MyHandle.
        if (!TextUtils.isEmpty(positionBean.getAddress())) {
          index++;
          if (mHandlerPosition == positionBean.getItemId()) {
            mapHandler.sendMessage(mapHandler.obtainMessage(55));
          }
          mHandler.post(addressRunnable);
        } else {
          // The radius is fixed at 500, as in asyncTaskAddress.
          mCoder.reverseGeoCode(new ReverseGeoCodeOption()
              .location(new LatLng(positionBean.getLatitude(), positionBean.getLongitude()))
              .newVersion(1)
              .radius(500));
        }
      } else {
        // End of the list, or no list: the coder is destroyed and clearSelf rewinds index, so the
        // next resolveAllPositions starts from the first point.
        if (mCoder != null) {
          mCoder.destroy();
        }
        clearSelf();
      }
    }

    public void clearSelf() {
      // Stops a pass at any point. The coder is destroyed and set to null so the next run makes a
      // new one, isPlay turns away late answers, and queued runs are removed.
      if (this.mCoder != null) {
        this.mCoder.destroy();
      }
      this.mCoder = null;
      isPlay = false;
      index = 0;
      mHandler.removeCallbacks(addressRunnable);
    }
  }

  //以下代码是搜索结果的回调
  /**
   * 根据关键词进行地址/地名联想搜索
   *
   * @param keyword 搜索关键词（必填）
   * @param city    搜索城市（选填，为空则搜索全国）
   * @param callback 回调函数，返回匹配的地址列表
   */
  @UniJSMethod(uiThread = true)
  public void asyncSearchAddress(String keyword, String city, UniJSCallback callback) {
    // 参数校验
    if (TextUtils.isEmpty(keyword) || callback == null) {
      if (callback != null) {
        List<PositionBean> errorList = new ArrayList<>();
        PositionBean error = new PositionBean();
        error.setMsg("参数错误");
        errorList.add(error);
        callback.invoke(JSON.toJSON(errorList));
      }
      return;
    }

    SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
    // The lambda captures mSuggestionSearch and destroys it after replying, so each call owns one
    // SuggestionSearch for one answer.
    mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
      List<PositionBean> resultList = new ArrayList<>();

      if (suggestionResult != null
          && suggestionResult.error == SearchResult.ERRORNO.NO_ERROR
          && suggestionResult.getAllSuggestions() != null
          && !suggestionResult.getAllSuggestions().isEmpty()) {

        // itemId counts only the suggestions that are kept, starting at 0.
        int itemId = 0;
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
          if (info == null || info.getPt() == null) {
            continue;
          }

          // 组合地址和名称
          String addressText = info.getAddress();
          String nameText = info.getKey();

          // Example: address Road and key Shop give Road(Shop); an address that already contains
          // the key stays as it is; an empty address uses the key alone.
          if (TextUtils.isEmpty(addressText)) {
            addressText = nameText;
          } else if (!TextUtils.isEmpty(nameText) && !addressText.contains(nameText)) {
            addressText = addressText + "(" + nameText + ")";
          }

          PositionBean positionBean = new PositionBean();
          positionBean.setLatitude(info.getPt().latitude);
          positionBean.setLongitude(info.getPt().longitude);
          positionBean.setAddress(addressText);
          positionBean.setCity(info.getCity());
          positionBean.setDistrict(info.getDistrict());
          positionBean.setAdcode(info.getAdCode());
          positionBean.setItemId(itemId++);

          resultList.add(positionBean);
        }

        // 如果没有有效结果，返回一条"没有找到检索结果"的提示
        if (resultList.isEmpty()) {
          PositionBean emptyResult = new PositionBean();
          emptyResult.setAddress(keyword);
          emptyResult.setMsg("没有找到检索结果");
          resultList.add(emptyResult);
        }
      } else {
        // 没有找到结果
        PositionBean emptyResult = new PositionBean();
        emptyResult.setAddress(keyword);
        emptyResult.setMsg("没有找到检索结果");
        resultList.add(emptyResult);

        LogUtil.e("ceshi", "asyncSearchAddress 没有找到检索结果");
      }

      // 返回结果列表
      callback.invoke(JSON.toJSON(resultList));
      mSuggestionSearch.destroy();
    });

    // 构建搜索选项
    SuggestionSearchOption option = new SuggestionSearchOption()
        .keyword(keyword);

    // 设置城市限制
    if (!TextUtils.isEmpty(city)) {
      option.city(city);
      option.citylimit(false); // 不严格限制在城市内
    } else {
      // 全国范围搜索
      option.city("全国");
      option.citylimit(false);
    }

    // 发起搜索
    mSuggestionSearch.requestSuggestion(option);
  }

  /**
   * 根据关键词进行精确查询
   *
   * @param keyword  搜索关键词（必填）
   * @param city     搜索城市（选填，为空则搜索全国）
   * @param pageNum  分页页码（0为第一页）
   * @param pageSize 每页容量（默认20条）
   * @param callback 回调函数，返回POI列表
   */
  @UniJSMethod(uiThread = true)
  public void asyncSearchPoi(String keyword, String city,
                             int pageNum, int pageSize, UniJSCallback callback) {
    // 参数校验
    if (TextUtils.isEmpty(keyword) || callback == null) {
      if (callback != null) {
        List<PositionBean> errorList = new ArrayList<>();
        PositionBean error = new PositionBean();
        error.setMsg("参数错误：keyword、city 不能为空");
        errorList.add(error);
        callback.invoke(JSON.toJSON(errorList));
      }
      return;
    }

    // 设置默认参数
    if (pageNum < 0) pageNum = 0;
    // Example: pageSize 0 or -3 becomes 20, and a pageNum of -1 has already become page 0; an
    // empty city searches with the nationwide value.
    if (pageSize <= 0) pageSize = 20;  // 默认20条
    if (TextUtils.isEmpty(city)) {
      city = "全国";
    }

    // Both POI searches use createPoiResultListener, which destroys the PoiSearch passed to it
    // after replying once.
    PoiSearch mPoiSearch = PoiSearch.newInstance();
    mPoiSearch.setOnGetPoiSearchResultListener(
        createPoiResultListener(mPoiSearch, keyword, callback));

    mPoiSearch.searchInCity(new PoiCitySearchOption()
        .city(city)
        .keyword(keyword)
        .pageNum(pageNum)
        .pageCapacity(pageSize)
        .cityLimit(false));  // 不限制在城市范围内
  }

  /**
   * 根据关键词进行周边搜索
   *
   * @param keyword  搜索关键词（必填）
   * @param latitude 纬度（必填）
   * @param longitude 经度（必填）
   * @param radius   搜索半径，单位：米（负数按0处理）
   * @param pageNum  分页页码（0为第一页）
   * @param pageSize 每页容量（默认20条）
   * @param callback 回调函数，返回POI列表
   */
  @UniJSMethod(uiThread = true)
  public void asyncSearchNearbyPoi(String keyword, Double latitude, Double longitude,
                                   int radius, int pageNum, int pageSize,
                                   UniJSCallback callback) {
    // 参数校验
    if (TextUtils.isEmpty(keyword) || latitude == null || longitude == null || callback == null) {
      if (callback != null) {
        List<PositionBean> errorList = new ArrayList<>();
        PositionBean error = new PositionBean();
        error.setMsg("参数错误");
        errorList.add(error);
        callback.invoke(JSON.toJSON(errorList));
      }
      return;
    }

    // 设置默认参数
    if (radius < 0) radius = 0;
    // The paging values are clamped the same way as in asyncSearchPoi; a negative radius has
    // already become 0.
    if (pageNum < 0) pageNum = 0;
    if (pageSize <= 0) pageSize = 20;  // 默认20条

    PoiSearch mPoiSearch = PoiSearch.newInstance();
    mPoiSearch.setOnGetPoiSearchResultListener(
        createPoiResultListener(mPoiSearch, keyword, callback));

    mPoiSearch.searchNearby(new PoiNearbySearchOption()
        .keyword(keyword)
        .location(new LatLng(latitude, longitude))
        .radius(radius)
        .pageNum(pageNum)
        .pageCapacity(pageSize));
  }

  /**
   * 创建POI搜索结果监听器
   */
  private OnGetPoiSearchResultListener createPoiResultListener(
      PoiSearch poiSearch, String keyword, UniJSCallback callback) {
    // Only onGetPoiResult replies to JS and destroys poiSearch; the detail and indoor callbacks
    // are left empty.
    return new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        List<PositionBean> resultList = new ArrayList<>();

        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
            && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {

          // itemIds count only POIs that have a location, from 0, so they follow list order within
          // one page.
          int itemId = 0;
          for (PoiInfo poiInfo : poiResult.getAllPoi()) {
            if (poiInfo == null || poiInfo.getLocation() == null) {
              continue;
            }

            // 获取地址信息
            String addressText = poiInfo.getAddress();
            String poiName = poiInfo.getName();

            // 组合地址和POI名称
            if (!TextUtils.isEmpty(poiName)) {
              // Example: address X and name Y give X(Y); with no address the name alone is used.
              if (!TextUtils.isEmpty(addressText)) {
                addressText = addressText + "(" + poiName + ")";
              } else {
                addressText = poiName;
              }
            }

            PositionBean positionBean = new PositionBean();
            positionBean.setLatitude(poiInfo.getLocation().latitude);
            positionBean.setLongitude(poiInfo.getLocation().longitude);
            positionBean.setAddress(addressText);
            positionBean.setProvince(poiInfo.getProvince());  // POI有省份信息
            positionBean.setCity(poiInfo.getCity());
            positionBean.setDistrict(poiInfo.getArea());      // POI使用getArea()
            positionBean.setAdcode(poiInfo.getAdCode());
            positionBean.setItemId(itemId++);

            resultList.add(positionBean);
          }

          // 如果没有有效结果，返回一条"没有找到检索结果"的提示
          if (resultList.isEmpty()) {
            PositionBean emptyResult = new PositionBean();
            emptyResult.setAddress(keyword);
            emptyResult.setMsg("没有找到检索结果");
            resultList.add(emptyResult);
          }
        } else {
          // 没有找到结果
          PositionBean emptyResult = new PositionBean();
          emptyResult.setAddress(keyword);
          emptyResult.setMsg("没有找到检索结果");
          resultList.add(emptyResult);

          LogUtil.e("ceshi", "POI检索 没有找到检索结果");
        }

        // 返回结果列表
        callback.invoke(JSON.toJSON(resultList));
        // Destroyed after the reply, once for each search.
        poiSearch.destroy();
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // 这里不需要处理详细结果
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        // 这里不需要处理多个详细结果
      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        // 这里不需要处理室内POI结果
      }
    };
  }

}
