// Stand-in for Baidu's map SDK: what a marker is to look like.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private Bundle extraInfo;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Where the icon hangs from its point; the plain map draws no icons. */
    public MarkerOptions anchor(float x, float y) {
        return this;
    }

    /** Drawing order; the plain map draws no icons. */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    /** Whether labels give way to this marker; the plain map draws no labels. */
    public MarkerOptions isJoinCollision(boolean join) {
        return this;
    }

    /** Which colliding marker wins; the plain map draws no labels. */
    public MarkerOptions priority(int priority) {
        return this;
    }

    @Override
    Overlay create() {
        Marker marker = new Marker();
        marker.position = position;
        marker.extraInfo = extraInfo;
        marker.title = title;
        marker.icon = icon;
        return marker;
    }
}
