/*
 * Drives the map module the way the JS side calls it. Each async method answers through a
 * UniJSCallback, here an Answers collector, after the map SDK's results come in on the main
 * looper. setUp builds the host activity and gets the module by its registered plugin name. The
 * tests cover reverse geocoding of a point with nearby places, geocoding of an address, keyword
 * searches by city, page or distance, and the distance between points. A search with no results
 * answers with a not-found message, and bad input with a parameter error.
 */
package com.ixmelia.jybdmapuniapptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** The module as the JS side calls it, answering from the search stand-in's places. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapModuleTest {
    /** Collects what a module method answers. */
    static class Answers implements UniJSCallback {
        /**
         * Both invoke kinds append here, so the list keeps every answer in arrival order, early
         * replies included.
         */
        final List<Object> all = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            all.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            all.add(data);
        }

        /** The answer after the SDK's results have come in on the main thread. */
        Object last() {
            // Idling first lets the posted results run, so the last entry is the final answer and
            // any earlier entries are immediate replies.
            shadowOf(Looper.getMainLooper()).idle();
            return all.get(all.size() - 1);
        }

        JSONArray list() {
            return (JSONArray) last();
        }

        JSONObject object() {
            return (JSONObject) last();
        }
    }

    private BaiduMapModule module;

    @Before
    public void setUp() {
        PandoraEntry page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // The module is fetched under the name it is registered as, the way the JS side requires
        // it.
        module = new UniSDKInstance(page).requireNativePlugin("BaiduMapModule");
    }

    @Test
    public void addressOfAPointComesFirstThenThePlacesWithinTheClampedRadius() {
        Answers nearby = new Answers();
        module.asyncNearbyAddress(39.915119, 116.403963, 5000, nearby);
        JSONArray list = nearby.list();
        // 5000 m is clamped to 1000 m: the palace museum (1.2 km) is left out.
        assertEquals(4, list.size());
        // The first entry describes the queried point itself; the rest are nearby places in the
        // order checked below.
        JSONObject self = list.getJSONObject(0);
        assertEquals("北京市东城区东长安街(天安门附近0米)", self.getString("address"));
        assertEquals("东城区", self.getString("district"));
        assertEquals(110101, self.getIntValue("adcode"));
        assertEquals("131", self.getString("countryName"));
        assertEquals("北京市东城区中华路4号(中山公园)", list.getJSONObject(2).getString("address"));
        assertEquals("北京市东城区前门大街18号(物美超市(前门店))", list.getJSONObject(3).getString("address"));
        // Here the fourth entry's itemId equals its list index.
        assertEquals(3, list.getJSONObject(3).getIntValue("itemId"));

        Answers task = new Answers();
        module.asyncTaskAddress(39.9180, 116.3985, task);
        // A point close to a known place gets that place's address with a distance suffix.
        assertTrue(task.object().getString("address").startsWith("北京市东城区中华路4号(中山公园附近"));

        Answers nowhere = new Answers();
        // A point with no results gets a single not-found entry, which still carries the queried
        // latitude.
        module.asyncNearbyAddress(0.0, 0.0, 1000, nowhere);
        assertEquals("没有找到检索结果", nowhere.list().getJSONObject(0).getString("msg"));
        assertEquals(0.0, nowhere.list().getJSONObject(0).getDoubleValue("latitude"), 0);
    }

    @Test
    public void pointOfAnAddressCarriesItsDetails() {
        Answers found = new Answers();
        module.asyncAddressToLocation("上海", "东方明珠", found);
        JSONObject point = found.object();
        assertEquals(31.2453, point.getDoubleValue("latitude"), 1e-6);
        assertEquals(121.5065, point.getDoubleValue("longitude"), 1e-6);
        assertEquals("上海市浦东新区世纪大道1号(东方明珠附近0米)", point.getString("address"));
        assertEquals("浦东新区", point.getString("district"));

        Answers unknown = new Answers();
        // A place name searched in the wrong city gives a not-found object that echoes the city.
        module.asyncAddressToLocation("北京", "东方明珠", unknown);
        assertEquals("没有找到检索结果", unknown.object().getString("msg"));
        assertEquals("北京", unknown.object().getString("city"));

        Answers empty = new Answers();
        // An empty address is rejected at once with a parameter error wrapped in an array, so the
        // first answer is read without idling.
        module.asyncAddressToLocation("北京", "", empty);
        assertEquals("参数错误", ((JSONArray) empty.all.get(0)).getJSONObject(0).getString("msg"));
    }

    @Test
    public void searchesMatchTheKeywordByCityPageOrDistance() {
        Answers suggestions = new Answers();
        module.asyncSearchAddress("超市", "上海", suggestions);
        JSONArray sug = suggestions.list();
        assertEquals(4, sug.size());
        assertEquals("上海市黄浦区南京东路300号(联华超市(南京东路店))", sug.getJSONObject(0).getString("address"));

        Answers page0 = new Answers();
        Answers page1 = new Answers();
        Answers page2 = new Answers();
        // With a page size of 1, pages 0 and 1 each hold one of the two matches, and page 2 lies
        // past them and gives the not-found message.
        module.asyncSearchPoi("超市", "北京", 0, 1, page0);
        module.asyncSearchPoi("超市", "北京", 1, 1, page1);
        module.asyncSearchPoi("超市", "北京", 2, 1, page2);
        assertEquals("北京市东城区前门大街18号(物美超市(前门店))", page0.list().getJSONObject(0).getString("address"));
        assertEquals("北京市海淀区中关村广场(家乐福(中关村店))", page1.list().getJSONObject(0).getString("address"));
        assertEquals("没有找到检索结果", page2.list().getJSONObject(0).getString("msg"));

        Answers near = new Answers();
        Answers wide = new Answers();
        // A 2000 m radius finds one match; 20000 m with page -1 and size 0 finds both, the second
        // in another district.
        module.asyncSearchNearbyPoi("超市", 39.915119, 116.403963, 2000, 0, 10, near);
        module.asyncSearchNearbyPoi("超市", 39.915119, 116.403963, 20000, -1, 0, wide);
        assertEquals(1, near.list().size());
        assertEquals(2, wide.list().size());
        assertEquals("海淀区", wide.list().getJSONObject(1).getString("district"));
    }

    @Test
    public void distanceOfTwoPointsAndTheStartedSdk() {
        // The module's static application is the test application, so the SDK started next has an
        // application context.
        assertSame(RuntimeEnvironment.getApplication(), MapApplicaiton.application);
        module.initBaiduMap();
        JSONArray twoPoints = JSON.parseArray("[{\"latitude\":39,\"longitude\":116},{\"latitude\":40,\"longitude\":116}]");
        // Two points one degree of latitude apart are 6371000 m × π/180 ≈ 111195 m apart on a
        // sphere of radius 6371 km; a 10 m tolerance is allowed.
        assertEquals(111195, module.getTheCenterRadius(twoPoints), 10);
        // A single point gives 0.
        assertEquals(0, module.getTheCenterRadius(JSON.parseArray("[{\"latitude\":39,\"longitude\":116}]")), 0);
    }
}
