// Stand-in for Google Maps (not a class of the SDK): what the drawn shapes share; removing one
// takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public abstract class Shape {
    private List<Shape> drawn;

    /** Called by the map that draws this shape, with the list it keeps its overlays in. */
    public void drawnIn(List<Shape> drawn) {
        this.drawn = drawn;
        drawn.add(this);
    }

    public void remove() {
        if (drawn != null) {
            drawn.remove(this);
            drawn = null;
        }
    }
}
