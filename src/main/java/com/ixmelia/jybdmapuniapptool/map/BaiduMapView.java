package com.ixmelia.jybdmapuniapptool.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixmelia.jybdmapuniapptool.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BaiduMapView extends LinearLayout implements MapInterface, LocationListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMyLocationClickListener, BaiduMap.OnMarkerClickListener {

    public final int UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    public final int FAST_INTERVAL_CEILING_IN_MILLISECONDS = 1000;
    private final String TAG = BaiduMapView.class.getSimpleName();
    private final int MAX_POLY_POINTS = 1000;
    public String GOOGLE_PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    public String GOOGLE_PLAY_SERVICE_FRAMEWORK_PACKAGE_NAME = "com.google.android.gms";

    private MapView mapView;
    private BaiduMap baiduMap;
    private LatLng mDefaultCenter;

    private Polyline mPolyline;//轨迹线
    private Polygon polygon;// 多点组成的安全区
    private Circle mCircle;// 圆圈
    private LatLng mLastKnownLocation;
    private LocationClient mLocationClient;
    private MapConfigBean mapConfigBean;

    private MapLoadedListener mMapLoadedListener;

    private BitmapDescriptor myDescriptor, walkDescriptor, biDescriptor, biDescriptor2, end, mHeadTmpBitmap, mPhoneHeadTmpBitmap;
    private Marker mShowInfoMarker, mPhoneShowInfoMarker;
    /**
     * A value above 0 makes showMarker re-center the camera on that marker.
     */
    private int selectedZindex = 10, unselectedZindex = 0;
    private boolean hasLoc = false, isMoved = false, mapClickAble = false, mapReady = false, isThumal = false;

    private OnLocationMarkerClick onLocationMarkerClick;

    private View mMakerView, mDeviceLocationMakerView;

    private OnMapReadyListener onMapReadyListener;

    private int radius;
    /**
     * Keyed by position, so showMarker updates a marker in place instead of adding a second one
     * for the same key.
     */
    private ArrayMap<PositionBean, Marker> markerHashMap = new ArrayMap<>();
    private List<PositionBean> holderPositions = new ArrayList<>(), mHisLocList;
    private HistoryInterface mHistoryInterface;
    private AddressCallback mSecZoneCallback;
    private boolean mapDestroyed = false;
    private OnGetDeviceLocation onGetDeviceLocation;
    private CameraMoveStartedListener cameraMoveStartedListener;
    private MapOnClickListener mapOnClickListener;
    /**
     * Compared by reference (==), not equals.
     */
    private Pair<PositionBean, BitmapDescriptor> mHeadBitmapPair;

    private Bitmap bmp;

    public BaiduMapView(Context context) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();

        //隐藏缩放按钮
        baiduMapOptions.zoomControlsEnabled(false);
        //初始化地图
        mapView = new MapView(context, baiduMapOptions);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        baiduMap = mapView.getMap();
        //设置地图加载事件
        baiduMap.setOnMapLoadedCallback(this);


        addView(mapView);
        // getActivity casts the context, so this view must be constructed with an Activity
        // context. Any other context throws ClassCastException here.
        initMap(getActivity());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the map whenever the view is reattached, unless it has been destroyed.
        if (!mapDestroyed && mapView != null) {
            try {
                mapView.onResume();
            } catch (Exception e) {
                LogUtil.e(TAG + "->onAttachedToWindow:" + e);
            }
        }
    }


    /**
     * The snapshot arrives asynchronously. bmp keeps the latest snapshot, and the callback runs
     * later, not before this method returns.
     */
    @Override
    public void setBitmap(final OnBitmapBack callback) {
        // 设置地图截图回调
        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

            // 截图后的回调方法
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                bmp = bitmap;
                callback.BitmapBack(bmp);
            }
        });
    }

    /**
     * The latest snapshot that setBitmap received, or null before the first one arrives.
     */
    @Override
    public Bitmap getBitmap() {
        return bmp;
    }

    /**
     * 初始化地图
     *
     * @param context
     */
    private void initMap(Context context) {
        // Failures while loading icons are printed and swallowed, so any descriptor that failed
        // stays null.
        try {
            initBitmapDescriptor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机当前位置
     */
    private void getCurrentLocation() {
        //判断权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission this only asks for it (request code 1) and returns.
            // Location starts only if this method is called again later.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        try {
            // Privacy consent is set before the LocationClient is constructed, because the client
            // is created immediately after.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(getContext());

            LocationClientOption option = new LocationClientOption();
            //设置是否开启Gps定位
            option.setOpenGps(true);
            //设置返回定位结果是百度经纬度
            option.setCoorType("bd09ll");
            //设置发起定位请求的时间间隔
            option.setScanSpan(1000);
            //为LocationClient客户端设置定位参数
            mLocationClient.setLocOption(option);
            //注册定位监听
            MyLocationListener myLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myLocationListener);
            //开始定位
            mLocationClient.start();
        } catch (Exception e) {
            // Setup failures are rethrown unchecked, so they propagate out of onMapLoaded.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Reports only the final center after a move ends. The listener is attached in
     * setCameraMoveStartedListener.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveClick(mapStatus.target);
        }
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
    }


    /**
     * 初始化Marker
     */
    private void initBitmapDescriptor() {
        // Each icon is created only while its field is null, so repeated calls reuse the existing
        // descriptors.
        if (biDescriptor == null) {
            biDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_start);
        }

        if (biDescriptor2 == null) {
            biDescriptor2 = BitmapDescriptorFactory.fromResource(R.mipmap.location_2);
        }
        if (end == null) {
            end = BitmapDescriptorFactory.fromResource(R.mipmap.map_end);
        }
        if (mHeadTmpBitmap == null) {
            mHeadTmpBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_security2);
        }
        if (myDescriptor == null) {
            myDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_location_2);
        }
        if (walkDescriptor == null) {
            walkDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_walk_2);
        }
    }

    @Override
    public void onMapCreate(Bundle savedInstanceState) {
        try {
            // Must be forwarded from the host's onCreate. Errors are logged, not thrown.
            mapView.onCreate(getContext(), savedInstanceState);
        } catch (Exception e) {
            LogUtil.e(TAG + "->onCreate:" + e);
        }
    }

    @Override
    public void onMapSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMapResume() {
        // After onMapDestroy no lifecycle call reaches the destroyed MapView. Errors are logged,
        // not thrown.
        if (!mapDestroyed && mapView != null) {
            try {
                mapView.onResume();
            } catch (Exception e) {
                LogUtil.e(TAG + "->onResume:" + e);
            }
        }
    }

    @Override
    public void onMapPause() {
        if (!mapDestroyed && mapView != null) {
            try {
                mapView.onPause();
            } catch (Exception e) {
                LogUtil.e(TAG + "->onPause:" + e);
            }
        }
    }

    @Override
    public void onMapStart() {

    }

    @Override
    public void onMapStop() {

    }

    @Override
    public void onMapDestroy() {
        // Idempotent: a second call returns at once, and mapDestroyed is never reset in this
        // class.
        if (mapDestroyed) {
            return;
        }
        mapDestroyed = true;

        mapReady = false;

        // The location client is stopped first so no further fixes reach MyLocationListener while
        // the map is being torn down.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }

        try {
            if (baiduMap != null) {
                // The location layer is turned off before MapView.onDestroy, while the map is
                // still usable.
                baiduMap.setMyLocationEnabled(false);
            }
        } catch (Exception e) {
            LogUtil.e(TAG + "->setMyLocationEnabled:" + e);
        }
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.e(TAG + "->onDestroy:" + e);
        }
    }

    @Override
    public void onMapLowMemory() {

    }

    public boolean isMapReady() {
        // True only between onMapLoaded and onMapDestroy.
        return mapReady && !mapDestroyed;
    }

    @Override
    public void setMapLoadedListener(MapLoadedListener mapLoadedListener) {
        this.mMapLoadedListener = mapLoadedListener;
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * 移到默认的中心
     */
    private void moveToDefaultCenter() {
        if (mDefaultCenter != null && baiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mDefaultCenter);
            // Zoom is animated while the center jumps immediately. These are two separate status
            // updates.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void setDefaultCenter(double lat, double lng) {
        // Only stored; the camera does not move. Each location fix overwrites it.
        mDefaultCenter = new LatLng(lat, lng);
    }

    @Override
    public void setHistoryPositions(List<PositionBean> his, boolean move, HistoryInterface pos) {

    }

    @Override
    public void showPosistionNoMove(PositionBean pos) {
        if (baiduMap == null) return;
        hasLoc = true;
        String path = "0";
        if (pos.getRadius() != null) {
            path = "" + pos.getRadius();
        }

        Log.i(TAG, "showPosistion: " + path);
        // The radius is read through its string form and truncated at the first dot. For example,
        // 123.7 becomes "123.7" and then 123, 480.5 is capped at 250, and a null radius becomes 0,
        // which draws no circle.
        int r = Integer.parseInt(path.split("\\.")[0]);
        if (r > 250) {
            r = 250;
        }
        // The cached head descriptor is matched by reference, so only the identical PositionBean
        // instance uses it. In that case showLoc also clears the map and re-centers the camera,
        // despite this method's name.
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == pos) {
            showLoc(mHeadBitmapPair.second, pos, r);
        } else {
            radius = r;
            // With zindex 0, showMarker leaves the camera alone. The map is not cleared first, so
            // repeated calls accumulate markers keyed by position.
            showMarker(mHeadTmpBitmap, pos, r, 0);
        }
    }

    @Override
    public void showPosistion(PositionBean pos) {
        if (baiduMap == null) return;
        clear();
        hasLoc = true;
        String path = "0";
        if (pos.getRadius() != null) {
            path = "" + pos.getRadius();
        }

        Log.i(TAG, "showPosistion: " + path);
        int r = Integer.parseInt(path.split("\\.")[0]);
        if (r > 250) {
            r = 250;
        }
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == pos) {
            showLoc(mHeadBitmapPair.second, pos, r);
        } else {
            radius = r;
            showLoc(biDescriptor2, pos, r);
        }

    }

    /**
     * 展示历史位置
     *
     * @param pos
     */
    @Override
    public void showHisPosistion(PositionBean pos, boolean move) {
        if (baiduMap == null) return;
        hasLoc = true;
        LatLng latLng = new LatLng(pos.getLatitude(), pos.getLongitude());
        // setMapConfigBean forces move to false, so this marker is drawn only if move is switched
        // on again after that.
        if (mapConfigBean.isMove()) {
            // The single info marker is reused. Only its position changes, so its title, icon and
            // extraInfo stay those of the first position shown.
            if (mShowInfoMarker == null) {
                Bundle bundle = new Bundle();
                bundle.putString("extraInfo", JSON.toJSONString(pos));
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .extraInfo(bundle)
                        .isJoinCollision(true)
                        .priority(9)
                        .title(mapConfigBean.isMarkerDialog() ? pos.getAddress() : "")
                        .icon(biDescriptor2);
                mShowInfoMarker = (Marker) baiduMap.addOverlay(option);
            } else {
                mShowInfoMarker.setPosition(latLng);
            }
        }
        if (move) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(pos.getLatitude(), pos.getLongitude()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 清除
     */
    private void clearMap() {

        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }

        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }

        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }

        if (mShowInfoMarker != null) {
            mShowInfoMarker.hideInfoWindow();
            mShowInfoMarker = null;
        }

        if (markerHashMap != null && markerHashMap.size() != 0) {
            // Markers are removed during the loop and the map is emptied afterwards, never while
            // iterating.
            for (Map.Entry<PositionBean, Marker> entry : markerHashMap.entrySet()) {
                entry.getValue().remove();
            }
            markerHashMap.clear();
        }

        if (holderPositions != null && holderPositions.size() != 0) {
            holderPositions.clear();
        }

        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    /**
     * Removes only the position-keyed markers. Circles, lines and the info marker stay.
     */
    public void clearMarker() {
        if (markerHashMap != null && markerHashMap.size() != 0) {
            for (Map.Entry<PositionBean, Marker> entry : markerHashMap.entrySet()) {
                entry.getValue().remove();
            }
            markerHashMap.clear();
        }
    }


    /**
     * The view is measured UNSPECIFIED, so it takes its natural size, and it must be laid out
     * before drawing. A zero measured width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.buildDrawingCache();
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void showAllDevicesPosistion(final List<PositionBean> holderPositions, boolean move) {
        Log.d("GET_ALL_DEVICES", "更新显示位置");
        if (baiduMap == null) return;
        clear();
        baiduMap.setOnMarkerClickListener(BaiduMapView.this);
        markerHashMap.clear();
        this.holderPositions.clear();
        hasLoc = true;
        for (final PositionBean h : holderPositions) {
            Log.d("GET_ALL_DEVICES", "showAllDevicesPosistion:" + h.toString());

            final View itemHeaderView = LayoutInflater.from(getContext()).inflate(h.getCheckOrNot() ? R.layout.map_device_selected_head_icon : R.layout.map_k7_head_icon, null);
            CircleImageView mIvhead = itemHeaderView.findViewById(R.id.iv_head_bg);


            mIvhead.setImageResource(R.mipmap.location_2);
            Glide.with(getContext())
                    .load(h.getUrlHead())
                    .placeholder(R.mipmap.location_2)
                    .error(R.mipmap.location_2)
                    .into(new ImageViewTarget<Drawable>(mIvhead) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            mIvhead.setImageDrawable(resource);
                            // Marker icons are bitmaps, so the inflated view is rendered once,
                            // after the head image is set. Later changes to the view do not reach
                            // the marker.
                            final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(itemHeaderView));

                            // Markers are added only from onResourceReady, one per finished image
                            // load. A device whose head image never loads gets no marker, and the
                            // markers appear in whatever order the loads finish.
                            showMarker(bitmapDescriptor, h, 0, h.getCheckOrNot() ? selectedZindex : unselectedZindex);
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {

                        }
                    });
        }

    }


    private void showMarker(BitmapDescriptor moderBmd, PositionBean pos, int radius, int zindex) {
        LatLng latLng = new LatLng(pos.getLatitude(), pos.getLongitude());
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .title(mapConfigBean.isMarkerDialog() ? pos.getAddress() : "")
                .zIndex(999)
                .icon(moderBmd);
        // An existing marker for this position is updated in place rather than duplicated.
        Marker existMarker = markerHashMap.get(pos);
        if (existMarker == null) {
            Bundle bundle = new Bundle();
            bundle.putString("extraInfo", JSON.toJSONString(pos));
            // addOverlay can return null. In that case nothing is stored, so a later call for the
            // same position tries to add again.
            Marker marker = (Marker) baiduMap.addOverlay(markerOption);
            if (marker == null) return;
            marker.setExtraInfo(bundle);
            markerHashMap.put(pos, marker);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extraInfo", JSON.toJSONString(pos));
            if (existMarker == null) return;
            existMarker.setExtraInfo(bundle);
            existMarker.setPosition(latLng);
            existMarker.setTitle(pos.getAddress());
            existMarker.setIcon(moderBmd);
        }

        if (radius > 0) {
            //添加圆
            OverlayOptions options = new CircleOptions()
                    .center(latLng)
                    .radius(radius)
                    .stroke(new Stroke(
                            (int) mapConfigBean.getBorderWidth(),
                            Color.argb(
                                    (int) (mapConfigBean.getBorderColorAlpha() * 255),
                                    mapConfigBean.getBorderColorRed(),
                                    mapConfigBean.getBorderColorGreen(),
                                    mapConfigBean.getBorderColorBlue())
                            )
                    )
                    .fillColor(Color.argb(
                            (int) (mapConfigBean.getFillColorAlpha() * 255),
                            mapConfigBean.getFillColorRed(),
                            mapConfigBean.getFillColorGreen(),
                            mapConfigBean.getFillColorBlue())
                    );
            mCircle = (Circle) baiduMap.addOverlay(options);
        } else {
            mCircle = null;
        }

        // zindex only decides whether the camera moves: a value above 0 (the selected device)
        // re-centers and zooms. The marker itself always uses zIndex 999.
        if (zindex > 0) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(pos.getLatitude(), pos.getLongitude()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Same as showMarker, but the icon is centered on the point (anchor 0.5, 0.5), and a positive
     * zindex only pans without changing zoom.
     */
    private void showMarker2(BitmapDescriptor moderBmd, PositionBean pos, int radius, int zindex) {
        LatLng latLng = new LatLng(pos.getLatitude(), pos.getLongitude());
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .title(mapConfigBean.isMarkerDialog() ? pos.getAddress() : "")
                .anchor(0.5f, 0.5f)
                .zIndex(999)
                .icon(moderBmd);
        Marker existMarker = markerHashMap.get(pos);
        if (existMarker == null) {
            Bundle bundle = new Bundle();
            bundle.putString("extraInfo", JSON.toJSONString(pos));
            Marker marker = (Marker) baiduMap.addOverlay(markerOption);
            if (marker == null) return;
            marker.setExtraInfo(bundle);
            markerHashMap.put(pos, marker);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extraInfo", JSON.toJSONString(pos));
            if (existMarker == null) return;
            existMarker.setExtraInfo(bundle);
            existMarker.setPosition(latLng);
            existMarker.setTitle(pos.getAddress());
            existMarker.setIcon(moderBmd);
        }

        if (radius > 0) {
            //添加圆
            OverlayOptions options = new CircleOptions()
                    .center(latLng)
                    .radius(radius)
                    .stroke(new Stroke(
                            (int) mapConfigBean.getBorderWidth(),
                            Color.argb(
                                    (int) (mapConfigBean.getBorderColorAlpha() * 255),
                                    mapConfigBean.getBorderColorRed(),
                                    mapConfigBean.getBorderColorGreen(),
                                    mapConfigBean.getBorderColorBlue())
                    )
                    )
                    .fillColor(Color.argb(
                            (int) (mapConfigBean.getFillColorAlpha() * 255),
                            mapConfigBean.getFillColorRed(),
                            mapConfigBean.getFillColorGreen(),
                            mapConfigBean.getFillColorBlue())
                    );
            mCircle = (Circle) baiduMap.addOverlay(options);
        } else {
            mCircle = null;
        }

        if (zindex > 0) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(pos.getLatitude(), pos.getLongitude()));

            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Clears every overlay first. Because clearMap sets mShowInfoMarker to null, a fresh marker is
     * always added below and the else branch cannot be reached from here.
     */
    private void showLoc(BitmapDescriptor bi, PositionBean pos, int radius) {
        clearMap();
        LatLng latLng = new LatLng(pos.getLatitude(), pos.getLongitude());
        OverlayOptions option;
        Bundle bundle = new Bundle();
        bundle.putString("extraInfo", JSON.toJSONString(pos));
        if (mShowInfoMarker == null) {
            option = new MarkerOptions()
                    .position(latLng)
                    .extraInfo(bundle)
                    .title(mapConfigBean.isMarkerDialog() ? pos.getAddress() : "")
                    .icon(bi);
            mShowInfoMarker = (Marker) baiduMap.addOverlay(option);
        } else {
            mShowInfoMarker.setPosition(latLng);
        }

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(pos.getLatitude(), pos.getLongitude()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));

        baiduMap.setMapStatus(mapStatusUpdate);

        if (radius > 0) {
            //添加圆
            OverlayOptions options = new CircleOptions()
                    .center(latLng)
                    .radius(radius)
                    .stroke(new Stroke(
                            (int) mapConfigBean.getBorderWidth(),
                            Color.argb(
                                    (int) (mapConfigBean.getBorderColorAlpha() * 255),
                                    mapConfigBean.getBorderColorRed(),
                                    mapConfigBean.getBorderColorGreen(),
                                    mapConfigBean.getBorderColorBlue())
                            )
                    )
                    .fillColor(Color.argb(
                            (int) (mapConfigBean.getFillColorAlpha() * 255),
                            mapConfigBean.getFillColorRed(),
                            mapConfigBean.getFillColorGreen(),
                            mapConfigBean.getFillColorBlue())
                    );
            mCircle = (Circle) baiduMap.addOverlay(options);
        } else {
            mCircle = null;
        }
    }

    @Override
    public void moveToCenter(double lat, double lng) {
        // A zero latitude or longitude moves to the stored default center. Other coordinates
        // move the center to the given point at the current zoom.
        if (lat == 0 || lng == 0) {
            moveToDefaultCenter();
        } else if (baiduMap != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
        }
    }

    /**
     * 清除覆盖物
     */
    @Override
    public void clear() {
        clearMap();
        if (baiduMap != null) {
            baiduMap.clear();
        }

        // The device marker is re-added after the wipe, so it survives clear() whenever
        // my-location is enabled and a last location is known.
        if (mapConfigBean != null && mapConfigBean.isMyLocation() && mLastKnownLocation != null) {
            baiduMap.addOverlay(new MarkerOptions().position(mLastKnownLocation).icon(biDescriptor));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLastKnownLocation);
            baiduMap.setMapStatus(mapStatusUpdate);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
        }
    }

    /**
     * 画线
     *
     * @param locList
     */
    private void startDrawbleLine(List<PositionBean> locList) {
        // Stores the list for setHistoryIndex. The start icon goes on the first point, the end
        // icon on the last, and the camera moves to the last point.
        if (baiduMap == null || locList == null || locList.size() == 0) {
            LogUtil.e("ceshi", "mBaiduMap == null：" + (locList == null ? 0 : locList.size()));
            return;
        }

        clear();
        this.mHisLocList = locList;
        List<LatLng> points = new ArrayList<>();

        for (int i = 0; i < locList.size(); i++) {
            LatLng latLng = new LatLng(locList.get(i).getLatitude(), locList.get(i).getLongitude());
            points.add(latLng);
            // The last index is checked before the first. A single-point track therefore gets only
            // the end icon, and the camera moves to it because zindex is 10.
            if (i == locList.size() - 1) {
                showMarker(end, locList.get(i), 0, 10);
            } else if (i == 0) {
                showMarker(biDescriptor, locList.get(i), 0, 0);
            } else {
                // Intermediate points get a marker only when isShowIntermediatePoint() is false.
                if (!mapConfigBean.isShowIntermediatePoint()) {
                    showMarker2(myDescriptor, locList.get(i), 0, 0);
                }
            }
        }
        //线路
        OverlayOptions options = new PolylineOptions()
                    .color(Color.argb((int) (mapConfigBean.getBorderColorAlpha() * 255), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue()))
                    .width((int) mapConfigBean.getBorderWidth())
                    .zIndex(1)
                    .points(points);
        LogUtil.e("ceshi", "startDrawbleLine：" + points.size());
        mPolyline = (Polyline) baiduMap.addOverlay(options);
    }


    @Override
    public void setHistoryPositionsLine(List<PositionBean> locList, boolean move) {
        if (move) {
            startDrawbleLine(locList);
        } else {
            // Removes the line from the map, but the mPolyline field keeps its reference.
            if (mPolyline != null) {
                mPolyline.remove();
            }
        }
    }

    /**
     * 安全区
     *
     * @param locList
     */
    @Override
    public void setDrawPolygon(List<PositionBean> locList) {
        if (baiduMap == null)
            return;
        // One point draws a marker with its radius circle. Two points draw a circle whose diameter
        // spans them. Three or more points draw a polygon.
        if (locList.size() == 1) {//一个安全区,圈圈
            showPosistionNoMove(locList.get(0));
            return;
        }
        //两个安全区
        if (locList.size() == 2) {
            showPosistionNoMove(locList.get(0));

            showPosistionNoMove(locList.get(1));
            Location locationA = new Location("gps");
            locationA.setLatitude(locList.get(0).getLatitude());
            locationA.setLongitude(locList.get(0).getLongitude());
            //LatLng的构造函数的一个参数是纬度，另一个是经度
            Location locationB = new Location("gps");
            locationB.setLatitude(locList.get(1).getLatitude());
            locationB.setLongitude(locList.get(1).getLongitude());

            //计算A点和B点之间的距离，从Location类中有直接计算的方法
            float distance = locationA.distanceTo(locationB);
            // The center is the plain average of the two coordinates, and the radius is half the
            // Location.distanceTo result cut to int. For example, 999.8 m gives 499.
            CircleOptions options = new CircleOptions().
                    center(new LatLng((locList.get(0).getLatitude() + locList.get(1).getLatitude()) / 2, (locList.get(0).getLongitude() + locList.get(1).getLongitude()) / 2))
                    .radius((int) (distance / 2))
                    .stroke(new Stroke(
                            (int) mapConfigBean.getBorderWidth(),
                            Color.argb(
                                    (int) (mapConfigBean.getBorderColorAlpha() * 255),
                                    mapConfigBean.getBorderColorRed(),
                                    mapConfigBean.getBorderColorGreen(),
                                    mapConfigBean.getBorderColorBlue())
                            )
                    )
                    .fillColor(Color.argb(
                            (int) (mapConfigBean.getFillColorAlpha() * 255),
                            mapConfigBean.getFillColorRed(),
                            mapConfigBean.getFillColorGreen(),
                            mapConfigBean.getFillColorBlue())
                    );

            mCircle = (Circle) baiduMap.addOverlay(options);
        } else {//多个安全区

            clear();

            LatLng[] polygonPoint = new LatLng[Math.min(locList.size(), MAX_POLY_POINTS)];

            for (int i = 0; i < locList.size(); i++) {
                // At most MAX_POLY_POINTS (1000) entries are processed.
                if (i == MAX_POLY_POINTS) {
                    break;
                }
                // Every vertex also gets its own marker, plus a circle when its radius is
                // positive.
                showPosistionNoMove(locList.get(i));
                polygonPoint[i] = new LatLng(locList.get(i).getLatitude(), locList.get(i).getLongitude());
            }


            OverlayOptions ooPolygon = new PolygonOptions().points(Arrays.asList(polygonPoint))
                    .stroke(new Stroke(
                            (int) mapConfigBean.getBorderWidth(),
                            Color.argb(
                                    (int) (mapConfigBean.getBorderColorAlpha() * 255),
                                    mapConfigBean.getBorderColorRed(),
                                    mapConfigBean.getBorderColorGreen(),
                                    mapConfigBean.getBorderColorBlue())
                            )
                    )
                    .fillColor(Color.argb(
                            (int) (mapConfigBean.getFillColorAlpha() * 255),
                            mapConfigBean.getFillColorRed(),
                            mapConfigBean.getFillColorGreen(),
                            mapConfigBean.getFillColorBlue())
                    );
            polygon = (Polygon) baiduMap.addOverlay(ooPolygon);

        }
    }

    /**
     * Inflated once and reused. Each descriptor is a snapshot of the view's state at that moment.
     */
    private View getMakerView() {
        if (mMakerView == null) {
            mMakerView = LayoutInflater.from(getContext()).inflate(R.layout.map_k7_head_icon, null);
        }
        return mMakerView;
    }

    /**
     * Returns the cached descriptor for the identical instance; otherwise renders the default head
     * icon.
     */
    private BitmapDescriptor getCustomeBitmapDescriptor(@Nullable PositionBean hp) {
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == hp) {
            return mHeadBitmapPair.second;
        }
        ((CircleImageView)getMakerView().findViewById(R.id.iv_head_bg)).setImageResource(R.mipmap.location_2);
        return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(mMakerView));
    }

    @Override
    public void showSecurityZone(@Nullable final PositionBean hp, double lat, double lng, final double radius, boolean move) {
        Log.d("GET_ALL_DEVICES", "更新显示位置");
        if (baiduMap == null) return;
        // With a null hp the map is only cleared.
        clear();
        markerHashMap.clear();
        holderPositions.clear();
        hasLoc = true;
        if (hp != null) {
            holderPositions.add(hp);

            final View itemHeaderView = LayoutInflater.from(getContext()).inflate(hp.getCheckOrNot() ? R.layout.map_device_selected_head_icon : R.layout.map_k7_head_icon, null);
            CircleImageView mIvhead = itemHeaderView.findViewById(R.id.iv_head_bg);
            mIvhead.setImageResource(R.mipmap.img_security2);
            Glide.with(getContext())
                    .load(hp.getUrlHead())
                    .placeholder(R.mipmap.img_security2)
                    .error(R.mipmap.img_security2)
                    .into(new ImageViewTarget<Drawable>(mIvhead) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            mIvhead.setImageDrawable(resource);
                            final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(itemHeaderView));

                            // The radius is truncated to int, e.g. 150.9 gives 150. Unlike
                            // showPosistion, it is not capped at 250.
                            showMarker(bitmapDescriptor, hp, (int) radius, hp.getCheckOrNot() ? selectedZindex : unselectedZindex);
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {

                        }
                    });
        }
    }

    /**
     * 历史点
     */
    @Override
    public void setHistoryIndex(PositionBean pos, int pos2) {
        if (baiduMap == null) return;

        // The previous walker marker is removed first, so at most one exists.
        if (mShowInfoMarker != null) {
            mShowInfoMarker.remove();
            mShowInfoMarker = null;
        }

        if (mHisLocList == null)
            return;

        // For an index inside the track, the walker icon goes there and the point marker under it
        // is hidden. The marker at pos2 - 1 is shown again, so stepping forward one at a time
        // restores each passed point.
        if (pos2 < mHisLocList.size()) {
            LatLng latLng = new LatLng(mHisLocList.get(pos2).getLatitude(), mHisLocList.get(pos2).getLongitude());
            if (pos2 >= 0) {
                Bundle bundle = new Bundle();
                bundle.putString("extraInfo", JSON.toJSONString(mHisLocList.get(pos2)));
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .extraInfo(bundle)
                        .title(mapConfigBean.isMarkerDialog() ? mHisLocList.get(pos2).getAddress() : "")
                        .anchor(0.5f, 0.5f)
                        .zIndex(999)
                        .icon(walkDescriptor);
                mShowInfoMarker = (Marker) baiduMap.addOverlay(option);

                // Hiding and restoring point markers only happens when intermediate markers were
                // drawn, which is when isShowIntermediatePoint() is false.
                if (!mapConfigBean.isShowIntermediatePoint()) {
                    Marker marker = markerHashMap.get(mHisLocList.get(pos2));
                    if (marker != null) {
                        marker.hideInfoWindow();
                        marker.setVisible(false);
                    }
                    if (pos2 > 0) {
                        Marker markerBefore = markerHashMap.get(mHisLocList.get(pos2 - 1));
                        if (markerBefore != null) {
                            markerBefore.showInfoWindow();
                            markerBefore.setVisible(true);
                        }
                    }
                }

            }

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(mHisLocList.get(pos2).getLatitude(), mHisLocList.get(pos2).getLongitude()));

            // Pans to the point without changing zoom.
            baiduMap.setMapStatus(mapStatusUpdate);
        } else {

            final LatLng latLng1 = new LatLng(mHisLocList.get(mHisLocList.size() - 1).getLatitude(), mHisLocList.get(mHisLocList.size() - 1).getLongitude());

            if (pos2 > 0) {
                if (pos2 != mHisLocList.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extraInfo", JSON.toJSONString(mHisLocList.get(mHisLocList.size() - 1)));
                    OverlayOptions option = new MarkerOptions()
                            .position(latLng1)
                            .extraInfo(bundle)
                            .title(mapConfigBean.isMarkerDialog() ? mHisLocList.get(mHisLocList.size() - 1).getAddress() : "")
                            .anchor(0.5f, 0.5f)
                            .zIndex(999)
                            .icon(walkDescriptor);
                    mShowInfoMarker = (Marker) baiduMap.addOverlay(option);
                    Marker marker = markerHashMap.get(mHisLocList.get(mHisLocList.size() - 1));
                    if (marker != null) {
                        marker.hideInfoWindow();
                        marker.setVisible(false);
                    }

                }

                if (pos2 > 1) {
                    Marker marker = markerHashMap.get(mHisLocList.get(pos2 - 1));
                    if (marker != null) {
                        marker.showInfoWindow();
                        marker.setVisible(true);
                    }
                }
            }

            // In this branch the camera follows the pos argument, not the list.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(pos.getLatitude(), pos.getLongitude()));

            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }


    @Override
    public void setAddressCallback(AddressCallback callback) {
        mSecZoneCallback = callback;
    }

    @Override
    public void setOnDeviceLocationGet(OnGetDeviceLocation listener) {
        this.onGetDeviceLocation = listener;
    }

    @Override
    public void setIsThumal(boolean thumal) {
        this.isThumal = thumal;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d("ceshi", "地图上的点被点击" + marker.getTitle());

        if (onLocationMarkerClick != null) {
            Log.d("ceshi", "onMarkerClick:" + marker.getExtraInfo().getString("extraInfo"));
            PositionBean positionBean = JSON.parseObject(marker.getExtraInfo().getString("extraInfo"), PositionBean.class);

            // isInfoWindowEnabled is treated as the open state. A click closes an open window, and
            // opens a closed one only when marker dialogs are enabled.
            if (marker.isInfoWindowEnabled()) {//如果当前marker是打开的
                marker.hideInfoWindow();
            } else {//如果当前marker关闭的
                if (mapConfigBean.isMarkerDialog()) {
                    marker.showInfoWindow();
                } else {
                    marker.hideInfoWindow();
                }
            }
            onLocationMarkerClick.onLocMarkerClick(positionBean);
        }


        // Returning false does not consume the click.
        return false;
    }


    @Override
    public void setOnMapReadyListener(OnMapReadyListener listener) {
        this.onMapReadyListener = listener;

        // A listener registered after the map has loaded is called immediately. Otherwise
        // onMapLoaded calls it.
        if (mapReady && onMapReadyListener != null) {
            onMapReadyListener.onMapReady();
        }


    }

    @Override
    public void setOnLocationMarkerClick(OnLocationMarkerClick listener) {
        // Marker clicks reach onLocationMarkerClick only after this call or after
        // showAllDevicesPosistion has registered this view.
        this.baiduMap.setOnMarkerClickListener(this);
        this.onLocationMarkerClick = listener;

    }

    @Override
    public void moveCamera(LatLng latLng) {
        if (baiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void moveCameraToBounds(LatLngBounds bounds, int padding) {
        if (baiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, padding, padding);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));

            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void setCameraMoveStartedListener(CameraMoveStartedListener listener) {
        this.cameraMoveStartedListener = listener;
        baiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    public void setMapType(boolean satellite) {
        if (baiduMap != null) {
            baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public boolean isSatelliteMap() {
        return baiduMap != null && baiduMap.getMapType() == BaiduMap.MAP_TYPE_SATELLITE;
    }

    @Override
    public void onMapLoaded() {
        // mapReady is set before any listener runs, so isMapReady() already returns true inside
        // them.
        mapReady = true;
        if (mMapLoadedListener != null) {
            mMapLoadedListener.onMapLoaded();
        }
        Log.d("Hedd", "异步获取地图对象 mapReady=true");
        if (baiduMap != null) {
            baiduMap.setOnMapClickListener(this);
            baiduMap.getUiSettings().setScrollGesturesEnabled(true);
        }

        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady();
        }

        // Location starts here only when both fine and coarse permissions are granted and the
        // config asks for my location. Because of that, getCurrentLocation's permission request is
        // never reached from this path.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mapConfigBean != null && mapConfigBean.isMyLocation()) {
                getCurrentLocation();
            }
        }

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        if (mapOnClickListener != null) {
            mapOnClickListener.onMapClick(mapPoi.getPosition());
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mapOnClickListener != null) {
            mapOnClickListener.onMapClick(latLng);
        }
    }

    @Override
    public void setMapOnClickListener(MapOnClickListener listener) {
        this.mapOnClickListener = listener;
    }

    /**
     * showMarker, showLoc and the drawing methods read mapConfigBean directly, so this must be set
     * before anything is drawn. The info window adapter is installed only when marker dialogs are
     * on and the map exists.
     */
    public void setMapConfigBean(MapConfigBean mapConfigBean) {
        this.mapConfigBean = mapConfigBean;
        mapConfigBean.setMove(false);

        if (mapConfigBean.isMarkerDialog()) {
            if (baiduMap != null) {
                baiduMap.setInfoWindowAdapter(new MapInfoWinAdapter(getContext()));
            }
        }
    }

    /**
     * 获取地图配置
     */

    public MapConfigBean getMapConfigBean() {
        // When no config is set, each call returns a new default instance that is not stored, so
        // changes to it are lost.
        if (mapConfigBean == null) {
            return new MapConfigBean();
        }
        return mapConfigBean;
    }

    @Override
    public void cancelLocation() {

    }

    @Override
    public void setMapClickAble(boolean able) {
        this.mapClickAble = able;
    }

    @Override
    public void requestLocation() {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Without a map this returns an empty object.
     */
    public JSONObject getMapInfo() {
        JSONObject object = new JSONObject();
        if (baiduMap != null) {
            object.put("approvalNumber", baiduMap.getMapApprovalNumber());
            object.put("copyrightInformation", baiduMap.getMapCopyrightInfo());
            object.put("mappingQualification", baiduMap.getMapMappingQualificationInfo());
        }
        return object;
    }

    protected BitmapDescriptor getNumBitmap(@DrawableRes int bgRes, int num) {
        View numHeadView = LayoutInflater.from(getContext()).inflate(R.layout.map_device_num_head_icon, null);
        LinearLayout layoutBg = numHeadView.findViewById(R.id.layoutBg);
        layoutBg.setBackgroundResource(bgRes);

        TextView tvNum = numHeadView.findViewById(R.id.tvNum);
        // Counts above 99 show as "99", e.g. 150 shows "99".
        String numText = num > 99 ? "99" : num + "";
        tvNum.setText(numText);

        final BitmapDescriptor moderBmd = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(numHeadView));
        return moderBmd;
    }

    /**
     * Every fix updates the location layer, replaces mDefaultCenter, and re-centers the camera at
     * the configured zoom.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored.
            if (bdLocation == null || baiduMap == null) return;
            MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            mDefaultCenter = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mDefaultCenter);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getMapConfigBean().getZoom()));
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }
}
