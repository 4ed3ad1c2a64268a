/*
 * Defines the contract a map implementation exposes. It covers lifecycle hooks that take Bundle
 * arguments like Android's create and save-state callbacks, location control, camera moves, and
 * drawing of positions, polygons, security zones and history tracks. It also covers registration
 * of listener callbacks. Positions come in as PositionBean objects or LatLng values. Results come
 * back through the nested listener interfaces rather than return values, except for getBitmap and
 * isSatelliteMap.
 */
package com.ixmelia.jybdmapuniapptool.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public interface MapInterface {
    
    /**
     * onMapSaveInstanceState receives the Bundle to write state into, and onMapCreate receives a
     * saved-state Bundle in turn.
     */
    public void onMapCreate(Bundle savedInstanceState);

    public void onMapStart();
    
    public void onMapResume();

    public void onMapPause();

    public void onMapStop();

    public void onMapDestroy();

    public void onMapLowMemory();
    
    public void onMapSaveInstanceState(Bundle outState);

    /**
     * There are two ways to get a map image. getBitmap returns one directly, while setBitmap takes
     * an OnBitmapBack that receives the Bitmap through BitmapBack.
     */
    public Bitmap getBitmap();
    
    public void setBitmap(OnBitmapBack bitmapBack);
    
    public void cancelLocation();

    public void requestLocation();

    public void setDefaultCenter(double lat , double lng);

    public void setCameraMoveStartedListener(CameraMoveStartedListener listener);

    public void setMapOnClickListener(MapOnClickListener listener);

    public void setMapType(boolean isSatellite);
    
    //是否显示卫星地图
    public boolean isSatelliteMap();
    
    public void setMapClickAble(boolean clickAble);

    public void setIsThumal(boolean isThumal);

    public void moveCamera(LatLng latLng);

    public void moveToCenter(double latitude, double longitude);

    public void setDrawPolygon(List<PositionBean> latLonList);

    public void setMapLoadedListener(MapLoadedListener listener);

    public void showSecurityZone(PositionBean bean, double scope, double max, double min,
                                 boolean isAdd);

    public void setHistoryIndex(PositionBean posBean, int index);
    
    /**
     * The HistoryInterface passed here receives a PositionBean through onClickPos.
     */
    public void setHistoryPositions(List<PositionBean> list , boolean isShow , HistoryInterface history);

    public void showHisPosistion(PositionBean bean, boolean isShow);
    
    public void showPosistion(PositionBean positionBean);
    
    public void showPosistionNoMove(PositionBean positionBean);
    
    public void clear();
    
    public interface CameraMoveStartedListener {
        void onCameraMoveClick(LatLng latLng);
    }

    public interface MapOnClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface MapLoadedListener {
        void onMapLoaded();
    }
    
    public interface HistoryInterface {
    	void onClickPos(PositionBean bean);
    }
    
    public interface OnMapReadyListener{
    	void onMapReady();
    }
    public void setOnMapReadyListener(OnMapReadyListener mapReady);
    
    public interface OnLocationMarkerClick{
    	void onLocMarkerClick(PositionBean bean);
    }
    public void setOnLocationMarkerClick(OnLocationMarkerClick mapReady);

    /**
     * Address results arrive in two steps. onGetAddressStart carries only the coordinates.
     * onGetAddress repeats those coordinates with an isSuc flag and the address string, so a
     * caller can match each result to its coordinates.
     */
    public interface AddressCallback{
        void onGetAddressStart(double lat , double lon);
        void onGetAddress(double lat , double lon , boolean isSuc , String address);
    }
    public void setAddressCallback(AddressCallback callback);
    
    public interface OnBitmapBack{
        public void BitmapBack(Bitmap bitmap);
    }

    public interface OnGetDeviceLocation{
        public void getDeviceLocation(Location location);
    }
    public void setOnDeviceLocationGet(OnGetDeviceLocation getLocation);

    public void moveCameraToBounds(LatLngBounds bounds , int padding);
    
    public void showAllDevicesPosistion(List<PositionBean> list , boolean isSelect);
    
    public void setHistoryPositionsLine(List<PositionBean> list , boolean lessThree);
}
