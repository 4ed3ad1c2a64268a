/*
 * Defines the contract for a map wrapper. It covers lifecycle methods that a host forwards from
 * its own callbacks, camera and map-type controls, drawing of positions, security zones, polygons
 * and history tracks from PositionBean data, and camera bounds. It also declares nested
 * single-method listener types that callers register through the matching setters. Implementations
 * decide when each listener fires.
 */
package com.ixmelia.jygmapuniapptool.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;

import java.util.List;

public interface MapInterface {

    /**
     * Listener form of getBitmap: it is registered through setBitmap and is handed a Bitmap.
     */
    interface OnBitmapBack {
        void BitmapBack(Bitmap bitmap);
    }

    interface MapOnClickListener {
        void onMapClick(LatLng latLng);
    }

    interface HistoryInterface {
        void onClickPos(PositionBean positionBean);
    }

    interface CameraMoveStartedListener {
        void onCameraMoveClick(LatLng latLng);
    }

    interface MapLoadedListener {
        void onMapLoaded();
    }

    interface OnMapReadyListener {
        void onMapReady();
    }

    interface OnGetDeviceLocation {
        void getDeviceLocation(Location mLocation);
    }

    interface OnLocationMarkerClick {
        void onLocMarkerClick(PositionBean position);
    }

    /**
     * Two-step address callback: onGetAddressStart reports the coordinate being resolved, and
     * onGetAddress carries a coordinate, an isSuc success flag and the address text.
     */
    interface AddressCallback {
        void onGetAddressStart(double lat, double lng);
        void onGetAddress(double lat, double lng, boolean isSuc, String address);
    }

    /**
     * Lifecycle methods named after the host's stages, from create through low memory, meant to be
     * forwarded in step with the host.
     */
    void onMapCreate(Bundle savedInstanceState);
    void onMapResume();

    void onMapSaveInstanceState(Bundle outState);

    void onMapPause();

    void onMapDestroy();

    void onMapStart();

    void onMapStop();

    void onMapLowMemory();

    void moveToCenter(double lat,double lng);

    /**
     * Query and set pair for the map type, where true selects satellite.
     */
    boolean isSatelliteMap();
    void setMapType(boolean isSatellite);

    void setMapClickAble(boolean isClick);

    void setIsThumal(boolean isThumal);

    void setOnDeviceLocationGet(OnGetDeviceLocation onGetDeviceLocation);

    void setOnLocationMarkerClick(OnLocationMarkerClick listener);

    void setOnMapReadyListener(OnMapReadyListener listener);

    void setMapLoadedListener(MapLoadedListener listener);

    void setCameraMoveStartedListener(CameraMoveStartedListener listener);

    void setMapOnClickListener(MapOnClickListener listener);

    void requestLocation();

    void cancelLocation();

    void setBitmap(OnBitmapBack listener);

    Bitmap getBitmap();

    void clear();

    void setDefaultCenter(double lat, double lng);

    void moveCameraToBounds(LatLngBounds bounds, int padding);

    void showSecurityZone(PositionBean bean, double radius, double offsetLat, double offsetLng,boolean locationZoom);

    void showPosistion(PositionBean bean);

    void showPosistionNoMove(PositionBean bean);

    void showAllDevicesPosistion(List<PositionBean> positionBeans,boolean moveCenter);

    void moveCamera(CameraUpdate cameraUpdate);

    void setDrawPolygon(List<PositionBean> polygons);

    void setAddressCallback(AddressCallback callback);


    /**
     * setHistoryPositions takes the track points, a flag for drawing connecting lines, and a
     * HistoryInterface whose onClickPos receives a PositionBean. The history methods below work on
     * the same kind of PositionBean track data.
     */
    void setHistoryPositions(List<PositionBean> positions, boolean isShowLine, HistoryInterface historyInterface);

    void setHistoryIndex(PositionBean bean, int id);

    void setHistoryPositionsLine(List<PositionBean> positions, boolean isShowLine);

    void showHisPosistion(PositionBean positionBean, boolean isTrigger);

}
