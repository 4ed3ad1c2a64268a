/*
 * Wraps a Google MapView as a MapInterface implementation that draws device positions, safety-zone
 * circles, polygons and history tracks. The constructor checks that Google Play services and then
 * the Play Store are installed, and shows an install dialog if either is absent; only when both
 * are present does it initialize the map SDK, load the marker icons and request the GoogleMap
 * asynchronously. onMapReady stores the map, wires the click and load callbacks, notifies the
 * ready listener and may fetch the last known location. Drawing methods keep the overlays they add
 * in fields (markerHashMap, mShowInfoMarker, mCircle, mPolyline, polygon), which clearMap and
 * clear remove before a new drawing. Those methods read zoom, colors and flags from mapConfigBean
 * without a null check, so setMapConfigBean must be called before any drawing, while host
 * lifecycle events reach the MapView through the onMap* forwarders.
 */
package com.ixmelia.jygmapuniapptool.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixmelia.jybdmapuniapptool.map.CircleImageView;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;
import com.ixmelia.jygmapuniapptool.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Google 地图实现
 */
public class GoogleMapView extends MapView implements MapInterface, LocationListener, GoogleMap.OnMapClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    public final int UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    public final int FAST_INTERVAL_CEILING_IN_MILLISECONDS = 1000;

    private final String TAG = "GoogleMapView";

    /**
     * Caps how many points go into the track polyline and the polygon; for a 1500-point list, only
     * indices 0 to 999 are used and the rest are ignored.
     */
    private final int MAX_POLY_POINTS = 1000;
    private View mDeviceLocationMakerView;
    private MapInterface.OnGetDeviceLocation onGetDeviceLocation;
    /**
     * Z-index given to selected device markers. showMarker also treats any positive z-index as a
     * request to center the camera on that marker, so 10 moves the camera and 0 does not.
     */
    private int selectedZindex = 10;
    private int unselectedZindex = 0;
    /**
     * Last snapshot delivered to setBitmap; getBitmap returns it, and it stays null until the
     * first snapshot arrives.
     */
    private Bitmap bmp;
    public String GOOGLE_PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    public String GOOGLE_PLAY_SERVICE_FRAMEWORK_PACKAGE_NAME = "com.google.android.gms";
    private CameraUpdate cu;
    private MapInterface.OnMapReadyListener onMapReadyListener;//地图Ready监听
    private boolean hasLoc = false;
    private boolean isMoved = false;
    private boolean mapClickAble = false;//地图信息是否显示标记点可以点击
    /**
     * Set once onMapReady runs; setOnMapReadyListener reads it so that a listener registered later
     * is called at once.
     */
    private boolean mapReady = false;
    private boolean isThumal = false;

    /**
     * When non-null at destroy time, onMapDestroy removes this view's location updates from it and
     * disconnects it.
     */
    private GoogleApiClient mLocationClient;
    private GoogleMap mGoogleMap;
    private View mMakerView;

    /**
     * Marker icons filled by initBitmapDescriptor: biDescriptor marks a track start and the
     * my-location marker redrawn by clear, biDescriptor2 the moving marker of showHisPosistion,
     * end a track end, mHeadTmpBitmap single positions, myDescriptor the current location and
     * intermediate track points, walkDescriptor the playback cursor.
     */
    private BitmapDescriptor biDescriptor;
    private BitmapDescriptor biDescriptor2;
    private BitmapDescriptor end;
    private BitmapDescriptor mHeadTmpBitmap;
    private BitmapDescriptor mPhoneHeadTmpBitmap;
    private BitmapDescriptor walkDescriptor;
    private BitmapDescriptor myDescriptor;
    private MapInterface.CameraMoveStartedListener cameraMoveStartedListener;
    private MapInterface.OnLocationMarkerClick onLocationMarkerClick;
    /**
     * Device and track markers keyed by their PositionBean; showMarker updates the existing marker
     * for an equal key instead of adding a second one, and clearMap and clearMarker empty it.
     */
    private ArrayMap<PositionBean, Marker> markerHashMap = new ArrayMap<>();
    private List<PositionBean> holderPositions = new ArrayList<>();
    /**
     * Generation counter for showAllDevicesPosistion; each call increments it, and image callbacks
     * started by an earlier call compare against it and give up.
     */
    private int mDevicesRefreshId = 0;
    /**
     * Single shared marker used by showLoc, showHisPosistion and setHistoryIndex; each of them
     * replaces or moves it rather than adding another.
     */
    private Marker mShowInfoMarker, mPhoneShowInfoMarker;
    /**
     * When first is the very same bean instance (compared with ==) as the one being shown, second
     * is used as its icon instead of the default one.
     */
    private Pair<PositionBean, BitmapDescriptor> mHeadBitmapPair;
    private Polyline mPolyline;
    private Polygon polygon;
    private Circle mCircle;
    /**
     * Last clamped radius, in meters, stored by showPosistion and showPosistionNoMove.
     */
    private int radius = 0;
    private MapConfigBean mapConfigBean;
    private MapInterface.MapOnClickListener mapOnClickListener;
    private MapInterface.MapLoadedListener mMapLoadedListener;
    /**
     * Target for moveToDefaultCenter; stays null until setDefaultCenter is called.
     */
    private LatLng mDefaultCenter;
    private MapInterface.HistoryInterface mHistoryInterface;
    private List<PositionBean> mHisLocList;//轨迹数据队列
    private MapInterface.AddressCallback mSecZoneCallback;

    /**
     * fusedLocationClient is assigned before checkGoogleService because that call can lead through
     * initMap and onMapReady to getCurrentLocation, which uses it. The view's context must be an
     * Activity, since getActivity casts it.
     */
    public GoogleMapView(Context context) {
        super(context);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        checkGoogleService();
    }


    /**
     * Needs the map to be ready. The snapshot arrives asynchronously and is stored in bmp before
     * the callback is invoked, so getBitmap returns it from then on.
     */
    @Override
    public void setBitmap(MapInterface.OnBitmapBack onBitmapBack) {
        mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                bmp = bitmap;
                onBitmapBack.BitmapBack(bmp);
            }
        });
    }

    /**
     * 检查Google的相关包问题
     */
    private void checkGoogleService() {
        // Runs two checks in turn: Play services first, then the Play Store. Whenever a dialog is
        // shown, initMap is not called, so mGoogleMap stays null and the methods that check for it
        // do nothing.
        if (!CommonUtil.checkPackage(getContext(), GOOGLE_PLAY_SERVICE_FRAMEWORK_PACKAGE_NAME)) {
            final AlertDialog.Builder mErrorDialog = new AlertDialog.Builder(getContext());
            mErrorDialog.setMessage("Install Google Service ?");
            // This dialog cannot be dismissed by touching outside it. The key listener below
            // consumes the back key and shows a toast instead.
            mErrorDialog.setCancelable(false);
            mErrorDialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICE_FRAMEWORK_PACKAGE_NAME));
                    // Opens the store page, then finishes the host Activity.
                    getContext().startActivity(intent);
                    // 退出应用程序
                    getActivity().finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Toast.makeText(getActivity(),
                                "please install google service", Toast.LENGTH_LONG)
                                .show();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Cancelling only dismisses the dialog; the map is still never initialized.
            mErrorDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mErrorDialog.create().show();
        } else {
            if (!CommonUtil.checkPackage(getActivity(), GOOGLE_PLAY_STORE_PACKAGE_NAME)) {
                final AlertDialog.Builder mErrorDialog = new AlertDialog.Builder(getActivity());
                mErrorDialog.setMessage("Install Google Store?");
                // 设置可以直接按返回键关闭对话框
                mErrorDialog.setCancelable(true);
                mErrorDialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + GOOGLE_PLAY_STORE_PACKAGE_NAME));
                        getActivity().startActivity(intent);
                        // 退出应用程序
                        getActivity().finish();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Toast.makeText(getActivity(),
                                    "please install google store", Toast.LENGTH_LONG)
                                    .show();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                mErrorDialog.create().show();

            } else {
                // Reached only when both packages are installed.
                initMap(getActivity());
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap(Context context) {
        try {
            // The SDK is initialized before the icons are created because BitmapDescriptorFactory
            // needs it. An exception is only printed, and getMapAsync below still runs.
            MapsInitializer.initialize(context);
            initBitmapDescriptor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map arrives later through onMapReady; until then mGoogleMap is null.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored and mapReady is set before any listener runs, so a ready listener can
        // already draw.
        mGoogleMap = googleMap;
        mapReady = true;
        Log.d("Hedd", "异步获取地图对象");
        //添加地图点击监听事件
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setIndoorEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        // A config set before the map was ready gets its info window adapter here;
        // setMapConfigBean installs it directly when the map already exists.
        if (mapConfigBean != null && mapConfigBean.isMarkerDialog()) {
            installInfoWindow();
        }
        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady();
        }
        // Location is fetched here only if both fine and coarse permissions were already granted
        // and the config asks for my location; no permission request is made from this method.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mapConfigBean != null && mapConfigBean.isMyLocation()) {
                getCurrentLocation();
            }
        }
    }

    private FusedLocationProviderClient fusedLocationClient;
    private LatLng mLastKnownLocation;

    /**
     * Without fine permission, this asks for it with request code 1 and returns without a
     * location. With permission, it uses the cached last location, which can be null, in which
     * case nothing is drawn.
     */
    private void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 请求位置权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // 获取当前位置
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                double latitude = location.getLatitude(); // 纬度
                                double longitude = location.getLongitude(); // 经度
                                // Stored so that clear() can redraw the my-location marker after
                                // wiping the map.
                                mLastKnownLocation = new LatLng(latitude, longitude);
                                // This marker is not tracked in any field, so only
                                // mGoogleMap.clear() removes it.
                                mGoogleMap.addMarker(new MarkerOptions().position(mLastKnownLocation).icon(myDescriptor));
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mLastKnownLocation));
                                // Centers on the point first, then animates to the configured
                                // zoom.
                                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(mapConfigBean.getZoom()));
                            }
                        }
                    });
        }
    }

    /**
     * 初始化Marker图标描述
     */
    private void initBitmapDescriptor() {
        // Each icon is created only while null, so a second initMap keeps the existing
        // descriptors.
        if (biDescriptor == null) {
            biDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_start);
        }
        if (biDescriptor2 == null) {
            biDescriptor2 = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_start2);
        }
        if (end == null) {
            end = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_end);
        }
        if (mHeadTmpBitmap == null) {
            mHeadTmpBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location);
        }

        if (myDescriptor == null) {
            myDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_location);
        }
        if (walkDescriptor == null) {
            walkDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_walk);
        }
    }


    /**
     * 地图相关流程
     */
    @Override
    public void onMapCreate(Bundle savedInstanceState) {
        // The host must forward its own lifecycle to these onMap* methods for the MapView to
        // render. Exceptions from MapView are logged and not rethrown.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            LogUtil.e(TAG + "->onCreate:" + e);
        }
    }

    @Override
    public void onMapStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            LogUtil.e(TAG + "->onMapStart:" + e);
        }
    }

    @Override
    public void onMapResume() {
        try {
            super.onResume();

        } catch (Exception e) {
            LogUtil.e(TAG + "->onResume:" + e);
        }
    }

    @Override
    public void onMapPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            LogUtil.e(TAG + "->onPause:" + e);
        }
    }

    @Override
    public void onMapLowMemory() {
        try {
            super.onLowMemory();
        } catch (Exception e) {
            LogUtil.e(TAG + "->onLowMemory:" + e);
        }
    }

    @Override
    public void onMapStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            LogUtil.e(TAG + "->onStop:" + e);
        }
    }

    @Override
    public void onMapDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            LogUtil.e(TAG + "->onDestroy:" + e);
        }
        // The location client is released after MapView's own destroy, and the field is nulled so
        // a second destroy skips it.
        if (mLocationClient != null) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationClient.disconnect();
            mLocationClient = null;
        }
    }

    @Override
    public void onMapSaveInstanceState(Bundle outState) {
        // Unlike the other forwarders, this call is not wrapped in try/catch, so exceptions
        // propagate.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestLocation() {

    }

    @Override
    public void cancelLocation() {

    }

    /**
     * 上下文
     */

    private Activity getActivity() {
        // Throws ClassCastException when the view's context is not an Activity.
        return (Activity) getContext();
    }


    private void moveToDefaultCenter() {
        // Does nothing until both setDefaultCenter has run and the map is ready; it zooms to the
        // configured zoom, not the current one.
        if (mDefaultCenter != null && mGoogleMap != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(mDefaultCenter).zoom(mapConfigBean.getZoom()).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }


    @Override
    public void setDefaultCenter(double latitude, double longitude) {
        // Only stores the point; the camera moves there when moveToCenter is called with a zero
        // coordinate.
        mDefaultCenter = new LatLng(latitude, longitude);
    }

    /**
     * 清除地图信息
     */
    private void clearMap() {
        // Removes each tracked overlay and nulls its field, so later show methods create fresh
        // ones. The shared info marker is only hidden here; the final mGoogleMap.clear() removes
        // it along with untracked markers such as the my-location one.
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
            Iterator iterator = markerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PositionBean, Marker> entry = (Map.Entry<PositionBean, Marker>) iterator.next();
                entry.getValue().remove();
            }
            markerHashMap.clear();
        }
        if (holderPositions != null && holderPositions.size() != 0) {
            holderPositions.clear();
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
    }

    /**
     * 清除图标
     */
    public void clearMarker() {
        // Removes only the markers in markerHashMap; the circle, polyline, polygon and shared info
        // marker stay on the map.
        if (markerHashMap != null && markerHashMap.size() != 0) {
            Iterator iterator = markerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PositionBean, Marker> entry = (Map.Entry<PositionBean, Marker>) iterator.next();
                entry.getValue().remove();
            }
            markerHashMap.clear();
        }
    }

    /**
     * 添加地图移动事件
     *
     * @param onLocationMarkerClick
     */
    @Override
    public void setCameraMoveStartedListener(MapInterface.CameraMoveStartedListener onLocationMarkerClick) {
        // Needs the map to be ready. The listener is called from onCameraIdle with the camera
        // target each time the camera comes to rest.
        cameraMoveStartedListener = onLocationMarkerClick;
        mGoogleMap.setOnCameraIdleListener(this);
    }

    /**
     * 添加地图标记点击事件
     *
     * @param onLocationMarkerClick
     */
    @Override
    public void setOnLocationMarkerClick(MapInterface.OnLocationMarkerClick onLocationMarkerClick) {
        // Needs the map to be ready; clicks go to onMarkerClick, which passes the marker's
        // PositionBean tag on.
        mGoogleMap.setOnMarkerClickListener(this);
        this.onLocationMarkerClick = onLocationMarkerClick;
    }

    @Override
    public void setMapType(boolean isSatelliteMap) {
        // Ignored until the map is ready, so a type chosen earlier is not applied later.
        if (mGoogleMap != null) {
            mGoogleMap.setMapType(isSatelliteMap ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public boolean isSatelliteMap() {
        return mGoogleMap != null && mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE;
    }


    /**
     * 定位的相关方法
     */
    @Override
    public void showPosistion(PositionBean positionBean) {
        // Parses the radius from its text form, keeping the part before the first dot and capping
        // it at 250 m. For example, 312.7 gives "312.7", then "312", then 250; a null radius gives
        // 0, which draws no circle.
        if (mGoogleMap == null)
            return;
        // clear() wipes everything and may redraw the my-location marker; showLoc then calls
        // clearMap again, which removes that marker before drawing this position.
        this.clear();
        hasLoc = true;
        String radiusStr = positionBean.getRadius() == null ? "0" : ("" + positionBean.getRadius());
        Log.i(TAG, "showPosistion: " + radiusStr);
        String[] strings = radiusStr.split("\\.");
        int radius = Integer.parseInt(strings[0]);
        if (radius > 250) {
            radius = 250;
        }
        // Identity comparison: an equal but different bean instance takes the default myDescriptor
        // branch.
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == positionBean) {
            showLoc(mHeadBitmapPair.second, positionBean, radius);
        } else {
            this.radius = radius;
            showLoc(myDescriptor, positionBean, radius);
        }
    }

    @Override
    public void showHisPosistion(PositionBean hp, boolean isShowInfo) {
        if (mGoogleMap == null)
            return;
        hasLoc = true;
        LatLng latLng = new LatLng(hp.getLatitude(), hp.getLongitude());
        if (mapConfigBean.isMove()) {
            if (mShowInfoMarker == null) {
                // Created once and then only repositioned, so the icon and title from the first
                // call remain.
                MarkerOptions makerOptions = new MarkerOptions().position(latLng).title(mapConfigBean.isMarkerDialog() ? hp.getAddress() : "").icon(biDescriptor2);
                mShowInfoMarker = mGoogleMap.addMarker(makerOptions);
            } else {
                mShowInfoMarker.setPosition(latLng);
            }
            mShowInfoMarker.setTag(hp);
        }
        if (isShowInfo) {
            // The camera is centered, at the configured zoom, only when isShowInfo is true.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(hp.getLatitude(), hp.getLongitude())).zoom(mapConfigBean.getZoom()).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural wrap size, lays it out at the
     * origin and draws it into an ARGB_8888 bitmap. A view that measures to zero width or height
     * makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.buildDrawingCache();
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public void showAllDevicesPosistion(List<PositionBean> holderPositionBeanList, boolean iszoom) {
        Log.d("GET_ALL_DEVICES", "更新显示位置");
        if (mGoogleMap == null)
            return;
        this.clear();
        mGoogleMap.setOnMarkerClickListener(this);
        markerHashMap.clear();
        holderPositions.clear();
        hasLoc = true;
        // Captured by every callback of this call, for example id 2; if the list is shown again
        // and the counter becomes 3, the late callbacks of call 2 return without adding markers.
        final int refreshId = ++mDevicesRefreshId;
        View view;
        for (final PositionBean positionBean : holderPositionBeanList) {
            Log.d("GET_ALL_DEVICES", "showAllDevicesPosistion:" + positionBean.toString());
            // The inflated layout depends on whether the bean is selected, and each bean gets its
            // own view so that concurrent loads do not draw into each other.
            view = LayoutInflater.from(getContext()).inflate(positionBean.getCheckOrNot() ? R.layout.map_device_selected_head_icon : R.layout.map_k7_head_icon, null);
            final View finalView = view;
            final CircleImageView mIvhead = (CircleImageView) finalView.findViewById(R.id.iv_head_bg);
            mIvhead.setImageResource(R.mipmap.location);
            Glide.with(getContext()).load(positionBean.getUrlHead()).placeholder(R.mipmap.location).error(R.mipmap.location).
                    into(new ImageViewTarget<Drawable>(mIvhead) {
                        // Left empty so that the target itself never sets a drawable;
                        // onResourceReady below sets it and renders the marker.
                        @Override
                        protected void setResource(@Nullable Drawable resource) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Drops images that belong to a list replaced since the load started,
                            // so old devices do not reappear over the new set.
                            if (refreshId != mDevicesRefreshId) {
                                return;
                            }
                            super.onResourceReady(resource, transition);
                            mIvhead.setImageDrawable(resource);
                            BitmapDescriptor deviceMakerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(finalView));
                            // A selected bean gets a positive z-index, so showMarker also centers
                            // the camera on it; with several selected beans, the last image to
                            // load decides where the camera ends up.
                            showMarker(deviceMakerBitmapDescriptor, positionBean, 0, positionBean.getCheckOrNot() ? selectedZindex : unselectedZindex);
                        }
                    });

        }
    }

    /**
     * Adds or updates the marker for hp. A positive radius adds a circle in meters using the
     * config border and fill colors, and stores it in mCircle; a positive zIndex also centers the
     * camera at the configured zoom.
     */
    private void showMarker(BitmapDescriptor descriptor, PositionBean hp, int radius, int zIndex) {
        LatLng latLng = new LatLng(hp.getLatitude(), hp.getLongitude());
        MarkerOptions makerOptions = new MarkerOptions().position(latLng).title(mapConfigBean.isMarkerDialog() ? hp.getAddress() : "").icon(descriptor);
        Marker marker = markerHashMap.get(hp);
        if (marker == null) {
            marker = mGoogleMap.addMarker(makerOptions);
            marker.setTag(hp);
            markerHashMap.put(hp, marker);
        } else {
            marker.setTag(hp);
            marker.setPosition(latLng);
            marker.setTitle(mapConfigBean.isMarkerDialog() ? hp.getAddress() : "");
            marker.setIcon(descriptor);
        }
        marker.setZIndex(zIndex);
        if (radius > 0) {
            mCircle = mGoogleMap.addCircle(new CircleOptions().center(latLng).radius(radius)
                    .strokeWidth(mapConfigBean.getBorderWidth()).strokeColor(Color.argb(mapConfigBean.getBorderColorAlpha(), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue()))
                    .fillColor(Color.argb(mapConfigBean.getFillColorAlpha(), mapConfigBean.getFillColorRed(), mapConfigBean.getFillColorGreen(), mapConfigBean.getFillColorBlue())));
        } else
            mCircle = null;
        if (zIndex > 0) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(hp.getLatitude(), hp.getLongitude())).zoom(mapConfigBean.getZoom()).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void showPosistionNoMove(PositionBean hp) {
        if (mGoogleMap == null)
            return;
        hasLoc = true;
        // Same text parse and 250 m cap as showPosistion: "80.9" gives 80.
        String radiusStr = hp.getRadius() == null ? "0" : ("" + hp.getRadius());
        Log.i(TAG, "showPosistion: " + radiusStr);
        String[] strings = radiusStr.split("\\.");
        int radius = Integer.parseInt(strings[0]);
        if (radius > 250) {
            radius = 250;
        }
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == hp) {
            // This branch goes through showLoc, which clears the whole map first.
            showLoc(mHeadBitmapPair.second, hp, radius);
        } else {
            this.radius = radius;
            showMarker(mHeadTmpBitmap, hp, radius, selectedZindex);
        }
    }


    /**
     * Clears all overlays first, then places the shared info marker, centers the camera at the
     * configured zoom and draws a circle for a positive radius.
     */
    private void showLoc(BitmapDescriptor bitmap, PositionBean hp, int radius) {
        //清除马克图标
        clearMap();
        LatLng latLng = new LatLng(hp.getLatitude(), hp.getLongitude());
        MarkerOptions makerOptions = new MarkerOptions().position(latLng).title(mapConfigBean.isMarkerDialog() ? hp.getAddress() : "").icon(bitmap);
        if (mShowInfoMarker == null) {
            mShowInfoMarker = mGoogleMap.addMarker(makerOptions);
        } else {
            mShowInfoMarker.setPosition(latLng);
        }
        mShowInfoMarker.setTag(hp);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(hp.getLatitude(), hp.getLongitude())).zoom(mapConfigBean.getZoom()).build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        if (radius > 0) {
            mCircle = mGoogleMap.addCircle(new CircleOptions().center(latLng).radius(radius)
                    .strokeWidth(mapConfigBean.getBorderWidth()).strokeColor(Color.argb(mapConfigBean.getBorderColorAlpha(), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue()))
                    .fillColor(Color.argb(mapConfigBean.getFillColorAlpha(), mapConfigBean.getFillColorRed(), mapConfigBean.getFillColorGreen(), mapConfigBean.getFillColorBlue())));
        } else
            mCircle = null;
    }


    @Override
    public void clear() {
        this.clearMap();
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        if (mapConfigBean != null && mapConfigBean.isMyLocation() && mLastKnownLocation != null) {
            // mLastKnownLocation is only set in the location callback, which runs after
            // onMapReady, so mGoogleMap is non-null here.
            mGoogleMap.addMarker(new MarkerOptions().position(mLastKnownLocation).icon(biDescriptor));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mLastKnownLocation));
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }


    /**
     * 轨迹的相关方法
     */


    private void startDrawbleLine(List<PositionBean> hPositionBeanList) {
        if (mGoogleMap == null) {
            LogUtil.e("ceshi", "mGoogleMap == null：" + hPositionBeanList.size());
            return;
        }
        //清除马克图标
        clear();
        mHisLocList = hPositionBeanList;
        PolylineOptions polylineOptions = null;

        //添加线条到地图
        List<LatLng> latLngList = new ArrayList<>();

        for (int i = 0; i < hPositionBeanList.size(); i++) {
            // For a list of 1200 points, the loop stops at index 1000, before the last index, so
            // no end marker is placed.
            if (i >= MAX_POLY_POINTS)
                break;
            LatLng latLng = new LatLng(hPositionBeanList.get(i).getLatitude(), hPositionBeanList.get(i).getLongitude());
            latLngList.add(latLng);
            if (i == hPositionBeanList.size() - 1) {
                // The end marker uses the selected z-index, so showMarker also centers the camera
                // on the last point.
                showMarker(end, hPositionBeanList.get(i), 0, selectedZindex);
            } else if (i == 0) {
                showMarker(biDescriptor, hPositionBeanList.get(i), 0, unselectedZindex);
            } else {
                // Intermediate markers are drawn when isShowIntermediatePoint is false;
                // setHistoryIndex hides and re-shows these markers during playback.
                if (!mapConfigBean.isShowIntermediatePoint()) {
                    showMarker(myDescriptor, hPositionBeanList.get(i), 0, unselectedZindex);
                }
            }
        }
        // The track line uses the border colour, a width of 5 and round joints.
        polylineOptions = new PolylineOptions().color(Color.argb(mapConfigBean.getBorderColorAlpha(), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue())).width(5).jointType(JointType.ROUND);
        LogUtil.e("ceshi", "startDrawbleLine：" + latLngList.size());
        if (polylineOptions != null) {
            polylineOptions.addAll(latLngList);
            mPolyline = mGoogleMap.addPolyline(polylineOptions);
        }
    }


    @Override
    public void setHistoryPositionsLine(List<PositionBean> hPositionBeanList, boolean isShow) {
        if (isShow) {
            startDrawbleLine(hPositionBeanList);
        } else {
            if (mPolyline != null) {
                mPolyline.remove();
            }
        }
    }

    @Override
    public void setDrawPolygon(List<PositionBean> locationList) {
        if (mGoogleMap == null)
            return;
        if (locationList.size() == 1) {
            showPosistionNoMove(locationList.get(0));
            return;
        } else if (locationList.size() == 2) {
            showPosistionNoMove(locationList.get(0));
            showPosistionNoMove(locationList.get(1));
            Location startPoint = new Location("gps");
            startPoint.setLatitude(locationList.get(0).getLatitude());
            startPoint.setLongitude(locationList.get(0).getLongitude());
            Location endPoint = new Location("gps");
            endPoint.setLatitude(locationList.get(1).getLatitude());
            endPoint.setLongitude(locationList.get(1).getLongitude());
            mCircle = mGoogleMap.addCircle(new CircleOptions().center(new LatLng((locationList.get(0).getLatitude() + locationList.get(1).getLatitude()) / 2, (locationList.get(0).getLongitude() + locationList.get(1).getLongitude()) / 2)).radius(startPoint.distanceTo(endPoint) / 2)
                    .strokeWidth(mapConfigBean.getBorderWidth()).strokeColor(Color.argb(mapConfigBean.getBorderColorAlpha(), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue()))
                    .fillColor(Color.argb(mapConfigBean.getFillColorAlpha(), mapConfigBean.getFillColorRed(), mapConfigBean.getFillColorGreen(), mapConfigBean.getFillColorBlue())));
        } else {
            this.clear();
            // The array size matches the loop's break at MAX_POLY_POINTS, so indices stay inside
            // it; an empty list reaches this branch and adds an empty polygon.
            LatLng[] points = new LatLng[Math.min(locationList.size(), MAX_POLY_POINTS)];
            for (int i = 0; i < locationList.size(); i++) {
                if (i >= MAX_POLY_POINTS)
                    break;
                // Each call centers the camera, so the camera ends on the last point used.
                showPosistionNoMove(locationList.get(i));
                points[i] = new LatLng(locationList.get(i).getLatitude(), locationList.get(i).getLongitude());
            }
            PolygonOptions polygonOption = new PolygonOptions().add(points).strokeWidth(mapConfigBean.getBorderWidth())
                    .strokeColor(Color.argb(mapConfigBean.getBorderColorAlpha(), mapConfigBean.getBorderColorRed(), mapConfigBean.getBorderColorGreen(), mapConfigBean.getBorderColorBlue()))
                    .fillColor(Color.argb(mapConfigBean.getFillColorAlpha(), mapConfigBean.getFillColorRed(), mapConfigBean.getFillColorGreen(), mapConfigBean.getFillColorBlue()));
            polygon = mGoogleMap.addPolygon(polygonOption);
        }

    }

    /**
     * One inflated view is cached and reused, so every call redraws the same view.
     */
    private View getMakerView() {
        if (mMakerView == null) {
            mMakerView = LayoutInflater.from(getContext()).inflate(R.layout.map_k7_head_icon, null);
        }
        return mMakerView;
    }

    /**
     * Returns the cached pair descriptor when hp is that pair's exact instance; otherwise it
     * renders the shared marker view with the default location image.
     */
    private BitmapDescriptor getCustomeBitmapDescriptor(PositionBean hp) {
        if (mHeadBitmapPair != null && mHeadBitmapPair.first == hp) {
            return mHeadBitmapPair.second;
        }
        final View mView = getMakerView();
        CircleImageView headBg = (CircleImageView) mView.findViewById(R.id.iv_head_bg);
        headBg.setImageResource(R.mipmap.location);
        return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(mView));
    }

    @Override
    public void showSecurityZone(PositionBean hp, double latitude, double longitude, double radius, boolean isShow) {
        Log.d("GET_ALL_DEVICES", "更新显示位置");
        if (mGoogleMap == null)
            return;
        this.clear();
        markerHashMap.clear();
        holderPositions.clear();
        hasLoc = true;
        if (hp != null) {
            holderPositions.add(hp);
            final View headerView = LayoutInflater.from(getContext()).inflate(hp.getCheckOrNot() ? R.layout.map_device_selected_head_icon : R.layout.map_k7_head_icon, null);
            final CircleImageView mIvhead = (CircleImageView) headerView.findViewById(R.id.iv_head_bg);
            mIvhead.setImageResource(R.mipmap.location);
            Glide.with(getContext()).load(hp.getUrlHead()).placeholder(R.mipmap.location).error(R.mipmap.location).
                    into(new ImageViewTarget<Drawable>(mIvhead) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            mIvhead.setImageDrawable(resource);
                            BitmapDescriptor deviceMakerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(headerView));
                            showMarker(deviceMakerBitmapDescriptor, hp, (int) radius, hp.getCheckOrNot() ? selectedZindex : unselectedZindex);
                        }
                    });
        }
    }

    @Override
    public void moveToCenter(double latitude, double longitude) {
        // A zero latitude or longitude moves the camera to mDefaultCenter. Other coordinates
        // move it to the given position at the current zoom.
        if (latitude == 0.0 || longitude == 0.0) {
            moveToDefaultCenter();
        } else if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    /**
     * 生成带数量的头像图标，数量超过99时显示99
     */
    protected BitmapDescriptor getNumBitmap(int backgroundRes, int num) {
        // Inflates a fresh view each call and renders it to a bitmap with the given background
        // resource.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_device_num_head_icon, null);
        ((LinearLayout) view.findViewById(R.id.layoutBg)).setBackgroundResource(backgroundRes);
        ((TextView) view.findViewById(R.id.tvNum)).setText(num > 99 ? "99" : "" + num);
        return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));
    }

    private void moveCameraUpdate() {
        // Builds a bounds box over every stored track point with 25 px padding. With a null or
        // empty list no point is included, and LatLngBounds.Builder.build() throws
        // IllegalStateException.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (mHisLocList != null && !mHisLocList.isEmpty()) {
            for (int i = 0; i < mHisLocList.size(); i++) {
                PositionBean hPositionBean = mHisLocList.get(i);
                builder.include(new LatLng(hPositionBean.getLatitude(), hPositionBean.getLongitude()));
            }
        }
        LatLngBounds bounds = builder.build();
        cu = CameraUpdateFactory.newLatLngBounds(bounds, 25);
        isMoved = false;
    }

    @Override
    public void setHistoryIndex(PositionBean positionBean, int posi) {
        if (mGoogleMap == null)
            return;
        if (mShowInfoMarker != null) {
            mShowInfoMarker.remove();
            mShowInfoMarker = null;
        }
        if (mHisLocList == null || mHisLocList.isEmpty() || posi < 0)
            return;
        if (posi < mHisLocList.size()) {
            LatLng latLngPos = new LatLng(mHisLocList.get(posi).getLatitude(), mHisLocList.get(posi).getLongitude());
            if (posi >= 0) {
                mShowInfoMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLngPos).title(mapConfigBean.isMarkerDialog() ? mHisLocList.get(posi).getAddress() : "").icon(walkDescriptor));
                mShowInfoMarker.setTag(mHisLocList.get(posi));
                // When point markers are drawn, the one under the cursor is hidden and the
                // previous one shown again, so that as posi goes 3 then 4, point 3 reappears and
                // point 4 is covered by the walk icon.
                if (!mapConfigBean.isShowIntermediatePoint()) {
                    Marker marker = markerHashMap.get(mHisLocList.get(posi));
                    if (marker != null) {
                        marker.hideInfoWindow();
                        marker.setVisible(false);
                    }
                    if (posi > 0) {
                        marker = markerHashMap.get(mHisLocList.get(posi - 1));
                        if (marker != null) {
                            marker.showInfoWindow();
                            marker.setVisible(true);
                        }

                    }
                }
            }

            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngPos).zoom(mGoogleMap.getCameraPosition().zoom).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // An index at or past the end falls back to the last track point.
            PositionBean last = mHisLocList.get(mHisLocList.size() - 1);
            LatLng latLngPos = new LatLng(last.getLatitude(), last.getLongitude());
            if (posi > 0) {
                if (posi != mHisLocList.size() - 1) {
                    mShowInfoMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLngPos).title(mapConfigBean.isMarkerDialog() ? last.getAddress() : "").icon(walkDescriptor));
                    mShowInfoMarker.setTag(last);
                    Marker marker = markerHashMap.get(last);
                    if (marker != null) {
                        marker.hideInfoWindow();
                        marker.setVisible(false);
                    }
                }
                if (posi > 1) {
                    Marker marker = markerHashMap.get(mHisLocList.get(posi - 1));
                    if (marker != null) {
                        marker.showInfoWindow();
                        marker.setVisible(true);
                    }
                }
            }
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngPos).zoom(mGoogleMap.getCameraPosition().zoom).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * 定位的相关方法
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The bean comes from the marker tag; markers added by getCurrentLocation and clear have
        // no tag, so their clicks pass null on.
        Log.d("2hEEP2", "地图上的点被点击" + marker.getTitle());
        if (onLocationMarkerClick != null) {
            Log.d("ClickMarker", "marker:" + marker.getTag());
            PositionBean positionBean = (PositionBean) marker.getTag();
            // 判断信息窗口是否处于显示状态
            if (marker.isInfoWindowShown()) {
                // 隐藏信息窗口
                marker.hideInfoWindow();
            } else {
                // A hidden window is shown only when the config enables marker dialogs; a shown
                // one is always hidden, so repeated clicks toggle it.
                if (mapConfigBean.isMarkerDialog())
                    marker.showInfoWindow();
                else
                    marker.hideInfoWindow();

            }
            onLocationMarkerClick.onLocMarkerClick(positionBean);
        }
        // The camera is recentered on the clicked marker at the current zoom whether or not a
        // listener is set.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker.getPosition())
                .zoom(mGoogleMap.getCameraPosition().zoom).build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // With a marker click listener the event is consumed, so the info window handling above
        // holds. Without one, the map's default marker handling still runs after this.
        return onLocationMarkerClick != null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are passed on only when a listener has been set through setMapOnClickListener.
        if (mapOnClickListener != null) {
            mapOnClickListener.onMapClick(latLng);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        // Connection events are only logged.
        LogUtil.d(TAG + "->onConnectionSuspended:" + errorCode);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.e(TAG + "->onConnectionFailed:" + connectionResult);
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        // Ignored until the map is ready.
        if (mGoogleMap != null)
            mGoogleMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveCameraToBounds(LatLngBounds bounds, int padding) {
        if (mGoogleMap != null) {
            // The padded bounds form needs the map view to have been laid out; called earlier,
            // moveCamera throws IllegalStateException.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mGoogleMap.moveCamera(cu);
        }
    }

    @Override
    public void onCameraIdle() {
        // Reports the target the camera has come to rest on; registered by
        // setCameraMoveStartedListener.
        if (cameraMoveStartedListener != null)
            cameraMoveStartedListener.onCameraMoveClick(new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude));
    }

    @Override
    public Bitmap getBitmap() {
        // Null until setBitmap has delivered its first snapshot.
        return bmp;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map's default my-location button behavior run.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
    }

    @Override
    public void setAddressCallback(MapInterface.AddressCallback addressCallback) {
        this.mSecZoneCallback = addressCallback;
    }

    @Override
    public void setHistoryPositions(List<PositionBean> hPositionBeanList, boolean isShow, MapInterface.HistoryInterface historyInterface) {
    }

    @Override
    public void setIsThumal(boolean isThumal) {
        this.isThumal = isThumal;
    }

    @Override
    public void setMapClickAble(boolean mapClickAble) {
        this.mapClickAble = mapClickAble;
    }

    @Override
    public void setMapLoadedListener(MapInterface.MapLoadedListener listener) {
        this.mMapLoadedListener = listener;
    }

    @Override
    public void setMapOnClickListener(MapInterface.MapOnClickListener clickListener) {
        this.mapOnClickListener = clickListener;
    }

    @Override
    public void setOnDeviceLocationGet(OnGetDeviceLocation onGetDeviceLocation) {
        this.onGetDeviceLocation = onGetDeviceLocation;
    }

    @Override
    public void setOnMapReadyListener(MapInterface.OnMapReadyListener readyListener) {
        this.onMapReadyListener = readyListener;
        // A listener set once the map is ready hears it at once; before that, onMapReady calls it.
        if (mapReady && readyListener != null) {
            readyListener.onMapReady();
        }
    }

    @Override
    public void onMapLoaded() {
        if (mMapLoadedListener != null)
            mMapLoadedListener.onMapLoaded();
    }

    /**
     * A null config throws NullPointerException at setMove. isMove is reset to false on every
     * call, which controls whether showHisPosistion draws its marker.
     */
    public void setMapConfigBean(MapConfigBean mapConfigBean) {
        this.mapConfigBean = mapConfigBean;
        this.mapConfigBean.setMove(false);
        // The info window adapter is installed here only if the map is already ready. A config set
        // before onMapReady gets it from onMapReady.
        if (mapConfigBean.isMarkerDialog() && mGoogleMap != null) {
            installInfoWindow();
        }
    }

    private void installInfoWindow() {
        // Needs the map to be ready; a click on an open info window hides it.
        mGoogleMap.setInfoWindowAdapter(new MapInfoWinAdapter(getContext()));
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // 判断信息窗口是否处于显示状态
                if (marker.isInfoWindowShown()) {
                    // 隐藏信息窗口
                    marker.hideInfoWindow();
                }
            }
        });
    }

    public MapConfigBean getMapConfigBean() {
        // When no config is set, each call returns a new default instance that is not stored, so
        // changes made to it do not reach this view.
        return mapConfigBean == null ? new MapConfigBean() : mapConfigBean;
    }
}
