// Stand-in for Baidu's map SDK: a view shown above a marker.
package com.baidu.mapapi.map;

public class InfoWindow {
}
