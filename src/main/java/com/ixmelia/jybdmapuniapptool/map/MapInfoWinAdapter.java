/*
 * Supplies Baidu map markers with a custom info-window view. getInfoWindowView copies the marker's
 * position and title into fields, then inflates view_map_infowindow and puts the title into its
 * title TextView.
 */
package com.ixmelia.jybdmapuniapptool.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindowAdapter;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ixmelia.jybdmapuniapptool.R;

public class MapInfoWinAdapter implements InfoWindowAdapter {

    private TextView tvTitle , tvContent;
    private Context mContext;
    private String mTitle , mSnippet;
    private LatLng latLng;
    
    public MapInfoWinAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindowView(Marker marker) {
        // initData must run first because initView reads mTitle. Each call overwrites the shared
        // fields, so every new view shows only the latest marker's title.
        initData(marker);
        return initView();
    }

    @Override
    public InfoWindow getInfoWindow(Marker marker) {
        return null;
    }

    private void initData(Marker marker) {
        latLng = marker.getPosition();
        mTitle = marker.getTitle();
    }

    private View initView() {

        // Inflated with a null parent, so a new, unattached view is built on every call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);

        tvTitle = view.findViewById(R.id.title);

        tvTitle.setText(mTitle);
        
        return view;
    }

    @Override
    public int getInfoWindowViewYOffset() {
        return 20;
    }

}
