// Stand-in for Google Maps: which gestures the map takes.
package com.google.android.gms.maps;

public class UiSettings {
    boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
