// Stand-in for Baidu's map view (a renderer): a plain surface that draws no tiles. It holds the
// BaiduMap, which keeps what was drawn, and reports the map loaded once the view is on a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean loaded;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        SDKInitializer.checkInitialized();
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            post(map::loaded);
        }
    }
}
