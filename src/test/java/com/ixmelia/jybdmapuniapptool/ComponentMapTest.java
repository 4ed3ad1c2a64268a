package com.ixmelia.jybdmapuniapptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.ixmelia.jybdmapuniapptool.BaiduMapModuleTest.Answers;
import com.ixmelia.jybdmapuniapptool.map.MapConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;

/** The map component as the JS side drives it, on the stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class ComponentMapTest {
    private ActivityController<PandoraEntry> page;
    private ComponentMap component;
    private BaiduMap map;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup();
    }

    /** Creates the component as the page does, lets the map load and sets the JS side's style. */
    private void open(MapConfigBean style) {
        component = new UniSDKInstance(page.get()).createComponent("BaiduMap");
        map = ((MapView) component.getHostView().getChildAt(0)).getMap();
        idle();
        if (style != null) {
            component.configCycleStyle((JSONObject) JSON.toJSON(style));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Overlay> List<T> drawn(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    private static JSONObject point(double lat, double lng, int itemId) {
        JSONObject point = new JSONObject();
        point.put("latitude", lat);
        point.put("longitude", lng);
        point.put("itemId", itemId);
        return point;
    }

    @Test
    public void hostsTheMapWithThePageAndShowsOwnAndDevicePositions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2410);
        here.setLongitude(121.4890);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        component = new UniSDKInstance(page.get()).createComponent("BaiduMap");
        map = ((MapView) component.getHostView().getChildAt(0)).getMap();
        component.myLocation(true);
        Answers ready = new Answers();
        component.setOnMapReadyListener(ready);
        idle();
        assertEquals(true, ready.all.get(0));
        assertTrue(map.isMyLocationEnabled());
        assertEquals(31.2410, map.getLocationData().latitude, 1e-9);
        assertEquals(121.4890, map.getMapStatus().target.longitude, 1e-9);

        component.showDeviceLocation((JSONObject) JSON.parseObject("{\"latitude\":39.9,\"longitude\":116.4,\"radius\":120.7}"));
        assertEquals(1, drawn(Marker.class).size());
        assertEquals(120, drawn(Circle.class).get(0).getRadius());
        assertEquals(39.9, map.getMapStatus().target.latitude, 1e-9);
        component.getHostView().moveToCenter(30.59, 114.31);
        assertEquals(114.31, map.getMapStatus().target.longitude, 1e-9);
        Answers info = new Answers();
        component.getBDMapInfo(info);
        assertTrue(((JSONObject) info.all.get(0)).containsKey("copyrightInformation"));

        page.pause().stop().destroy();
        assertFalse(component.isLoadMapCompleted());
    }

    @Test
    public void safeZoneFromTapsIsACircleThenAPolygon() {
        open(MapConfigBean.getData());
        component.configMyMapType(1);
        map.performClick(new LatLng(39.915, 116.400));
        assertEquals(1, drawn(Marker.class).size());
        map.performClick(new LatLng(39.915, 116.410));
        Circle circle = drawn(Circle.class).get(0);
        assertEquals(116.405, circle.getCenter().longitude, 1e-9);
        assertEquals(427, circle.getRadius(), 2);
        map.performClick(new LatLng(39.920, 116.405));
        assertEquals(3, drawn(Polygon.class).get(0).getPoints().size());
        assertEquals(3, drawn(Marker.class).size());
        assertTrue(drawn(Circle.class).isEmpty());
        Answers data = new Answers();
        component.getMyMarkerData(data);
        assertEquals(2, ((JSONArray) data.all.get(0)).getJSONObject(2).getIntValue("itemId"));

        component.removeMyMarker();
        assertTrue(map.getOverlays().isEmpty());
        MapConfigBean narrow = MapConfigBean.getData();
        narrow.setSafeZoneScope(100);
        component.configCycleStyle((JSONObject) JSON.toJSON(narrow));
        map.performClick(new LatLng(39.915, 116.400));
        map.performClick(new LatLng(39.915, 116.410));
        assertEquals("安全区半径不能超过100.0米", ShadowToast.getTextOfLatestToast());
        assertTrue(drawn(Circle.class).isEmpty());
    }

    @Test
    public void trackPlaysToTheEndWithEachAddressUnderItsOwnPoint() {
        MapConfigBean style = MapConfigBean.getData();
        style.setMarkerDialog(true);
        open(style);
        component.configMyMapType(2);
        Answers played = new Answers();
        component.playLoctionAnimationWithCallback(played);
        JSONArray track = new JSONArray();
        track.add(point(39.915119, 116.403963, 0));
        JSONObject known = point(39.916, 116.401, 1);
        known.put("address", "已知地址");
        track.add(known);
        track.add(point(39.918190, 116.398100, 2));
        track.add(point(31.245, 121.497, 3));
        component.configMyMarker(track);
        idle();

        Answers data = new Answers();
        component.getMyMarkerData(data);
        JSONArray resolved = (JSONArray) data.all.get(0);
        assertEquals("北京市东城区东长安街", resolved.getJSONObject(0).getString("address"));
        assertEquals("已知地址", resolved.getJSONObject(1).getString("address"));
        assertEquals("北京市东城区中华路4号", resolved.getJSONObject(2).getString("address"));
        assertEquals("上海市黄浦区中山东一路", resolved.getJSONObject(3).getString("address"));
        // The track is drawn again once the last address is in: the end marker shows it.
        List<String> titles = new ArrayList<>();
        for (Marker marker : drawn(Marker.class)) {
            titles.add(marker.getTitle());
        }
        assertTrue(titles.contains("上海市黄浦区中山东一路"));

        component.statusAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        component.pauseAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, played.all.size());
        component.statusAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4, played.all.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i, ((JSONObject) played.all.get(i)).getIntValue("itemId"));
        }
        assertEquals("上海市黄浦区中山东一路", ((JSONObject) played.all.get(3)).getString("address"));
        assertEquals(4, drawn(Polyline.class).get(0).getPoints().size());

        component.clearPlaybackTrack();
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void panningMovesThePointInModeThree() {
        open(MapConfigBean.getData());
        component.configMyMapType(3);
        Answers moved = new Answers();
        component.setCameraMoveStartedListener(moved);
        JSONArray one = new JSONArray();
        one.add(point(39.915, 116.404, 7));
        component.configMyMarker(one);
        idle();
        assertEquals(39.915, map.getMapStatus().target.latitude, 1e-9);

        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.930, 116.390)));
        JSONObject last = moved.object();
        assertEquals(39.930, last.getDoubleValue("latitude"), 1e-9);
        assertEquals(7, last.getIntValue("itemId"));
        Answers data = new Answers();
        component.getMyMarkerData(data);
        assertEquals(116.390, ((JSONArray) data.all.get(0)).getJSONObject(0).getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void componentLooksUpAddressesLikeTheModule() {
        open(null);
        Answers point = new Answers();
        component.asyncAddressToLocation("北京市东城区帅府园1号", point);
        assertEquals(39.918, point.object().getDoubleValue("latitude"), 1e-9);
        Answers unknown = new Answers();
        component.asyncAddressToLocation("火星", unknown);
        idle();
        assertEquals("没有检索到结果", unknown.object().getString("msg"));
        Answers address = new Answers();
        component.asyncTaskAddress(31.2453, 121.5065, address);
        assertEquals(310115, address.object().getIntValue("adcode"));
        assertNull(address.object().getString("msg"));
    }
}
