// Stand-in for Baidu's search server (not a class of the SDK): the places it answers from, read
// from places.json beside it, the matching it does on them, and the answer on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static class Place {
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public String tag;
        public int adcode;
        public int cityCode;
        public double lat;
        public double lng;

        public LatLng location() {
            return new LatLng(lat, lng);
        }

        public double distanceTo(LatLng point) {
            return DistanceUtil.getDistance(point, location());
        }

        /** The keyword is in the name, address or kind, or the text names this place. */
        public boolean matches(String text) {
            return name.contains(text) || address.contains(text) || tag.contains(text) || text.contains(name);
        }

        /** How well text names this place as an address: 0 not at all, higher is closer. */
        public int addressScore(String text) {
            if (address.equals(text) || name.equals(text)) {
                return 3;
            }
            if (text.contains(address) || text.contains(name)) {
                return 2;
            }
            return address.contains(text) || name.contains(text) ? 1 : 0;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.province = province;
            info.city = city;
            info.area = district;
            info.adCode = adcode;
            info.location = location();
            return info;
        }
    }

    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                places = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), Place.class);
            } catch (IOException e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    /**
     * The places of list in the named city (or province). A city that no place lies in (such as
     * 全国) keeps the whole list, unless limit asks for that city alone.
     */
    public static List<Place> inCity(List<Place> list, String city, boolean limit) {
        List<Place> found = new ArrayList<>();
        for (Place place : list) {
            if (city != null && (place.city.startsWith(city) || place.province.startsWith(city))) {
                found.add(place);
            }
        }
        boolean known = false;
        for (Place place : all()) {
            known |= city != null && (place.city.startsWith(city) || place.province.startsWith(city));
        }
        return known || limit ? found : list;
    }

    /** Places matching the keyword, in the data's order. */
    public static List<Place> matching(String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (keyword != null && !keyword.isEmpty() && place.matches(keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    /** Places of list within radius metres of point, nearest first. */
    public static List<Place> near(List<Place> list, LatLng point, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : list) {
            if (place.distanceTo(point) <= radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> place.distanceTo(point)));
        return found;
    }

    /** Page pageNum (from 0) of capacity entries. */
    public static List<PoiInfo> page(List<Place> list, int pageNum, int capacity) {
        List<PoiInfo> page = new ArrayList<>();
        for (int i = pageNum * capacity; i < list.size() && i < (pageNum + 1) * capacity; i++) {
            page.add(list.get(i).toPoiInfo());
        }
        return page;
    }

    /** Answers later on the main thread, as the SDK hands on the server's answers. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
