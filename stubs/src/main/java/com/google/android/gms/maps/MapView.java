// Stand-in for Google Maps' map view (a renderer): a plain surface that draws no tiles. It follows
// the lifecycle it is given, hands out its GoogleMap (which keeps what was drawn) on the main
// thread, and reports the map loaded once it is resumed on a window.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(this);
    private boolean resumed;
    private boolean destroyed;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        main.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
                loadIfShown();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        main.post(this::loadIfShown);
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map is gone afterwards: its overlays are dropped and drawing on it fails. */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.destroy();
    }

    /** Whether the view was last resumed rather than paused or destroyed (for a run). */
    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private void loadIfShown() {
        if (resumed && !loaded && isAttachedToWindow()) {
            loaded = true;
            map.loaded();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::loadIfShown);
    }
}
