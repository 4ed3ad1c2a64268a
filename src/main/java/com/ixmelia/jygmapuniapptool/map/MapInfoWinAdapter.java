/*
 * Supplies Google Maps with a custom info window for a marker. getInfoWindow first copies the
 * marker's position, snippet and title into fields, then inflates view_map_infowindow and fills
 * its title view. Because getInfoWindow returns a view, the map uses it as the whole window, and
 * getInfoContents returns null.
 */
package com.ixmelia.jygmapuniapptool.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixmelia.jybdmapuniapptool.map.PositionBean;
import com.ixmelia.jygmapuniapptool.R;

public class MapInfoWinAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    private String mTitle;
    private LatLng latLng;
    private String mSnippet;

    private TextView tvTitle;
    private TextView tvContent;


    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        return initView();
    }

    public MapInfoWinAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The fields are overwritten for each marker, so they hold only the data of the most recent
     * marker shown.
     */
    private void initData(Marker marker) {
        latLng = marker.getPosition();
        mSnippet = marker.getSnippet();
        mTitle = marker.getTitle();
    }

    private View initView(){
        PositionBean positionBean = JSON.parseObject(mSnippet, PositionBean.class);
        // Inflated with no parent, because the map hosts the returned view itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow,null);
        tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(mTitle);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
