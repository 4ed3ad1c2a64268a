// Stand-in for Google Maps: a circle drawn on the map.
package com.google.android.gms.maps.model;

public class Circle extends Shape {
    private final LatLng center;
    private final double radius;

    Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
