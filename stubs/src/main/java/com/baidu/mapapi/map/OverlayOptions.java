// Stand-in for Baidu's map SDK: what an overlay is to look like.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
