// Stand-in for Baidu's map SDK: which gestures the map takes.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
