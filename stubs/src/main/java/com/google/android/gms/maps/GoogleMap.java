// Stand-in for Google Maps' map (a renderer): keeps its overlays, camera, settings and listeners,
// so a run can see what was drawn (getOverlays, getCameraPosition), tap it (performClick) and pan
// it (moveCamera, as a gesture ends). The camera's coming to rest is reported later on the main
// thread.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders no tiles: shapes sit in a list that nothing draws, and the camera is a stored value that
 * moves at once.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Shape> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled;
    private boolean destroyed;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener clickListener;
    private OnMapLoadedCallback loadedCallback;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void destroy() {
        destroyed = true;
        clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A run's tap on the map at point. */
    public void performClick(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    /** A run's tap on a marker. */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener != null) {
            // The listener's answer is ignored, so returning false neither opens an info window
            // nor moves the camera, as the real map would.
            markerClickListener.onMarkerClick(marker);
        }
    }

    private <T extends Shape> T draw(T shape) {
        if (destroyed) {
            throw new IllegalStateException("the map view was destroyed");
        }
        shape.drawnIn(overlays);
        return shape;
    }

    public Marker addMarker(MarkerOptions options) {
        return draw(options.create());
    }

    public Circle addCircle(CircleOptions options) {
        return draw(options.create());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return draw(options.create());
    }

    public Polyline addPolyline(PolylineOptions options) {
        return draw(options.create());
    }

    /** What is drawn now, oldest first. */
    public List<Shape> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Shape shape : new ArrayList<>(overlays)) {
            shape.remove();
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        // Idle is posted once per call, even when nothing changed and after a destroy.
        main.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // No animation: the camera jumps at once, as with moveCamera.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The view as it is drawn now, handed over later on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        // Draws the view, not a map image; a zero-sized view gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        main.post(() -> callback.onSnapshotReady(bitmap));
    }
}
