/*
 * Exercises the Google map plug-in, both its module and its component, through the calls the JS
 * side makes, inside a Robolectric page. setUp seeds the geocoder shadow with three places, so
 * every look-up resolves against those. Look-ups answer from pool threads, so tests wait with
 * Replies.await, which keeps draining the main looper while it polls. openMap registers the Play
 * services packages the component needs before it loads a map, creates the component and applies
 * the default style. mapOf then fetches the GoogleMap so a test can tap it, move its camera and
 * count its shapes with drawn.
 */
package com.ixmelia.jygmapuniapptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Shape;
import com.ixmelia.jygmapuniapptool.map.MapConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import shadows.ShadowGeocoderService;

/** The Google map plug-in as the JS side calls it, with the geocoder holding the test's addresses. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapTest {
    /** Collects answers, which the look-ups give from pool threads. */
    static class Replies implements UniJSCallback {
        /**
         * Guarded by this object's lock, since answers are added from other threads while await
         * reads the list.
         */
        final List<Object> all = new ArrayList<>();

        @Override
        public synchronized void invoke(Object data) {
            all.add(data);
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            all.add(data);
        }

        /** Waits (running the main thread meanwhile) until count answers are in, 30 s at most. */
        Object await(int count) throws InterruptedException {
            // Each round drains the main looper first, so answers posted there are delivered, then
            // checks under the lock that invoke also takes. count is 1-based, so await(1) returns
            // the first answer.
            for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    if (all.size() >= count) {
                        return all.get(count - 1);
                    }
                }
                Thread.sleep(10);
            }
            // The message lists the answers that did arrive.
            throw new AssertionError("no answer " + count + " in " + all);
        }
    }

    private ActivityController<PandoraEntry> page;
    private UniSDKInstance instance;

    /**
     * Builds a place in the Chinese locale with one address line and a feature name. Nearby
     * results join the two as line(feature), for example "中国北京市东城区东长安街(天安门)".
     */
    private static Address address(String line, String feature, double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(feature);
        address.setCountryName("中国");
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Before
    public void setUp() {
        // Seeded before the page is built, so each test starts from the same three places.
        ShadowGeocoderService.setAddresses(Arrays.asList(
                address("中国北京市东城区东长安街", "天安门", 39.915119, 116.403963),
                address("中国北京市东城区中华路4号", "中山公园", 39.918190, 116.398100),
                address("中国上海市黄浦区中山东一路", "外滩", 31.245, 121.497)));
        page = Robolectric.buildActivity(PandoraEntry.class).setup();
        instance = new UniSDKInstance(page.get());
    }

    @Test
    public void moduleLooksUpAddressesAndPoints() throws Exception {
        GoogleMapModule module = instance.requireNativePlugin("GoogleMapModule");
        Replies nearby = new Replies();
        // A nearby search at 39.9152, 116.4040 with 0 returns the two Beijing places but not the
        // Shanghai one. The first entry carries the queried latitude, 39.9152, not its place's own
        // 39.915119, while the second keeps its place's 39.918190.
        module.asyncNearbyAddress(39.9152, 116.4040, 0, nearby);
        JSONArray list = (JSONArray) nearby.await(1);
        assertEquals(2, list.size());
        assertEquals("中国北京市东城区东长安街(天安门)", list.getJSONObject(0).getString("address"));
        assertEquals(39.9152, list.getJSONObject(0).getDoubleValue("latitude"), 1e-9);
        assertEquals(39.918190, list.getJSONObject(1).getDoubleValue("latitude"), 1e-9);

        Replies nowhere = new Replies();
        // When nothing is found the answer is still an array, holding one object with a msg.
        module.asyncNearbyAddress(0.0, 0.0, 5, nowhere);
        assertEquals("没有找到检索结果", ((JSONArray) nowhere.await(1)).getJSONObject(0).getString("msg"));

        Replies task = new Replies();
        // A reverse look-up returns one object holding the place's address line and its country.
        module.asyncTaskAddress(31.2451, 121.4971, task);
        JSONObject one = (JSONObject) task.await(1);
        assertEquals("中国上海市黄浦区中山东一路", one.getString("address"));
        assertEquals("中国", one.getString("countryName"));

        Replies point = new Replies();
        // A forward look-up by feature name answers with that place's coordinates.
        module.asyncAddressToLocation("中山公园", point);
        assertEquals(116.398100, ((JSONObject) point.await(1)).getDoubleValue("longitude"), 1e-9);
    }

    /** Creates the component as the page does, with its myLocation prop, and sets the JS side's style. */
    private ComponentMap openMap(boolean myLocation) {
        // Installing these two packages lets the component's Play services check pass. Without
        // them it shows an install dialog and never loads the map, as the test below checks.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ComponentMap component = instance.createComponent("GoogleMap");
        // myLocation is set before idling, so the load that follows already sees it.
        component.myLocation(myLocation);
        shadowOf(Looper.getMainLooper()).idle();
        component.configCycleStyle((JSONObject) JSON.toJSON(MapConfigBean.getData()));
        return component;
    }

    private static <T extends Shape> List<T> drawn(GoogleMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Shape shape : map.getOverlays()) {
            if (type.isInstance(shape)) {
                found.add(type.cast(shape));
            }
        }
        return found;
    }

    /** The map the component shows, handed out as the host view asks for it. */
    private static GoogleMap mapOf(ComponentMap component) {
        // The one-element array works because a lambda cannot assign a local variable. The idle
        // runs the callback, so the slot is filled before it is returned.
        GoogleMap[] map = new GoogleMap[1];
        component.getHostView().getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void withoutPlayServicesTheComponentAsksToInstallThem() {
        // No packages are installed here, so creating the component shows exactly one dialog and
        // the ready listener never answers.
        ComponentMap component = instance.createComponent("GoogleMap");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        Replies ready = new Replies();
        component.setOnMapReadyListener(ready);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.all.isEmpty());
    }

    @Test
    public void hostsTheMapWithThePageAndDrawsASafeZoneFromTaps() throws Exception {
        ComponentMap component = openMap(false);
        MapView view = component.getHostView();
        Replies ready = new Replies();
        component.setOnMapReadyListener(ready);
        // A listener set after creation still answers true once the map is ready.
        assertEquals(true, ready.await(1));
        // The map view's lifecycle follows the page: pause and resume switch its resumed state,
        // and destroying the page destroys it.
        assertTrue(view.isResumed());
        page.pause();
        assertFalse(view.isResumed());
        page.resume();
        assertTrue(view.isResumed());

        GoogleMap map = mapOf(component);
        component.configMyMapType(1);
        // In mode 1 three taps give a triangle with one marker per tap, as on the Baidu map.
        map.performClick(new LatLng(39.915, 116.400));
        map.performClick(new LatLng(39.915, 116.410));
        map.performClick(new LatLng(39.920, 116.405));
        assertEquals(3, drawn(map, Polygon.class).get(0).getPoints().size());
        assertEquals(3, drawn(map, Marker.class).size());

        page.pause().stop().destroy();
        assertTrue(view.isDestroyed());
    }

    @Test
    public void showsOwnAndDevicePositionsAndPanningMovesThePointInModeThree() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2410);
        here.setLongitude(121.4890);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        // With a simulated fix and myLocation true, the map draws one marker at the device and
        // centers on longitude 121.4890.
        ComponentMap component = openMap(true);
        GoogleMap map = mapOf(component);
        assertEquals(1, drawn(map, Marker.class).size());
        assertEquals(121.4890, map.getCameraPosition().target.longitude, 1e-9);

        // The device location draws one circle and moves the camera to 39.9.
        component.showDeviceLocation(JSON.parseObject("{\"latitude\":39.9,\"longitude\":116.4,\"radius\":120.7}"));
        assertEquals(1, drawn(map, Circle.class).size());
        assertEquals(39.9, map.getCameraPosition().target.latitude, 1e-9);

        component.configMyMapType(3);
        Replies moved = new Replies();
        // In mode 3 the move listener is set before the point, so it answers the camera move
        // below.
        component.setCameraMoveStartedListener(moved);
        component.configMyMarker(JSON.parseArray("[{\"latitude\":39.915,\"longitude\":116.404,\"itemId\":7}]"));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.930, 116.390)));
        // The idle delivers the camera move. The listener's latest answer holds the new target
        // together with the point's itemId 7.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject last = (JSONObject) moved.all.get(moved.all.size() - 1);
        assertEquals(39.930, last.getDoubleValue("latitude"), 1e-9);
        assertEquals(7, last.getIntValue("itemId"));
        Replies data = new Replies();
        // The stored marker data has moved along with the camera.
        component.getMyMarkerData(data);
        assertEquals(116.390, ((JSONArray) data.await(1)).getJSONObject(0).getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void componentLooksUpAddressesLikeTheModule() throws Exception {
        ComponentMap component = openMap(false);
        Replies nearby = new Replies();
        component.asyncNearbyAddress(39.9152, 116.4040, 0, nearby);
        assertEquals("中国北京市东城区中华路4号(中山公园)", ((JSONArray) nearby.await(1)).getJSONObject(1).getString("address"));
        Replies task = new Replies();
        component.asyncTaskAddress(31.2451, 121.4971, task);
        assertEquals("中国上海市黄浦区中山东一路", ((JSONObject) task.await(1)).getString("address"));
        Replies point = new Replies();
        component.asyncAddressToLocation("外滩", point);
        assertEquals(31.245, ((JSONObject) point.await(1)).getDoubleValue("latitude"), 1e-9);
        JSONArray twoPoints = JSON.parseArray("[{\"latitude\":39,\"longitude\":116},{\"latitude\":40,\"longitude\":116}]");
        // The radius is half the span of the points. Latitudes 39 and 40 at longitude 116 are
        // about 111.02 km apart, so the radius is about 55512 m, within 10 m.
        assertEquals(55512, component.getTheCenterRadius(twoPoints), 10);
    }

    @Test
    public void trackPlaysBackWithAddressesAndClearingLeavesAWorkingMap() throws Exception {
        ComponentMap component = openMap(false);
        GoogleMap map = mapOf(component);
        component.configMyMapType(2);
        Replies played = new Replies();
        component.playLoctionAnimationWithCallback(played);
        JSONArray track = JSON.parseArray("[{\"latitude\":39.9151,\"longitude\":116.4039,\"itemId\":0},"
                + "{\"latitude\":39.9181,\"longitude\":116.3981,\"itemId\":1},"
                + "{\"latitude\":31.2450,\"longitude\":121.4970,\"itemId\":2}]");
        component.configMyMarker(track);
        Replies data = new Replies();
        // Addresses resolve on pool threads, so this loop waits up to 30 s for the track's
        // polyline to appear. By then the look-ups have filled in the addresses read below.
        for (long end = System.nanoTime() + 30_000_000_000L; drawn(map, Polyline.class).isEmpty() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        component.getMyMarkerData(data);
        JSONArray resolved = (JSONArray) data.await(1);
        assertEquals("中国北京市东城区东长安街", resolved.getJSONObject(0).getString("address"));
        assertEquals("中国上海市黄浦区中山东一路", resolved.getJSONObject(2).getString("address"));

        // Five seconds of looper time play all three points, each answered with its resolved
        // address.
        component.statusAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, played.all.size());
        assertEquals("中国北京市东城区中华路4号", ((JSONObject) played.all.get(1)).getString("address"));
        assertEquals(3, drawn(map, Polyline.class).get(0).getPoints().size());

        // Clearing empties the map, and a mode 1 tap afterwards still draws a marker, so the map
        // stays usable.
        component.clearPlaybackTrack();
        assertTrue(map.getOverlays().isEmpty());
        component.configMyMapType(1);
        map.performClick(new LatLng(39.915, 116.400));
        assertEquals(1, drawn(map, Marker.class).size());
    }
}
