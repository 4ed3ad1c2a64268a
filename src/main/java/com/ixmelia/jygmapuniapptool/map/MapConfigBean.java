/*
 * Holds map display settings: zoom, border, fill and history colours, track animation options,
 * icon paths and a safe-zone range, with getData returning a populated default instance. Colour
 * channels are stored as given, on a 0-255 scale in those defaults, and the red, green and blue
 * getters convert them to 0..1 on read. Alpha values are stored and returned already in 0..1.
 * Fields that getData does not set keep Java defaults: null for the icon and location strings and
 * false for isMove.
 */
package com.ixmelia.jygmapuniapptool.map;

public class MapConfigBean {
    private float zoom;// 地图放大系数
    private float borderWidth;
    /**
     * The red, green and blue fields here and below hold raw channel values and should be read
     * through their getters, which scale them.
     */
    private float borderColorRed;
    private float borderColorGreen;
    private float borderColorBlue;
    /**
     * Alpha is not scaled on read, so it must be set as a fraction, as getData does with 0.5f.
     */
    private float borderColorAlpha;
    private float fillColorRed;
    private float fillColorGreen;
    private float fillColorBlue;
    private float fillColorAlpha;
    private float historyColorRed;
    private float historyColorGreen;
    private float historyColorBlue;
    private float historyColorAlpha;
    private boolean showIntermediatePoint;// 显示轨迹中间点
    private long timeInterval;//轨迹动画时间间隔
    private int maxPoints;
    private boolean markerDialog;
    private boolean myLocation;//显示地图定位按钮
    private boolean isMove;//显示移动动画
    private String mapLocation;//首页定位按钮
    private String mapEnd;//结束位置图标
    private String mapStart;//轨迹开始位置图标
    private String mapWalk;//轨迹中间位置图标
    private double safeZoneScope;//安全区域范围
    private String location;//定位路径


    /**
     * Sets a red border of width 2 at half opacity, fill and history colours of 205/92/92 at half
     * opacity, zoom 14, a time interval of 1000, 6 max points, the marker dialog off, the location
     * button on, intermediate points hidden and a safe-zone range of 2000. Each call returns a new
     * instance, so changes to one do not affect later calls.
     */
    public static MapConfigBean getData() {
        MapConfigBean config = new MapConfigBean();
        config.setBorderWidth(2);
        config.setBorderColorRed(255);
        config.setBorderColorGreen(0);
        config.setBorderColorBlue(0);
        config.setBorderColorAlpha(0.5f);
        config.setFillColorRed(205);
        config.setFillColorGreen(92);
        config.setFillColorBlue(92);
        config.setFillColorAlpha(0.5f);
        config.setHistoryColorRed(205);
        config.setHistoryColorGreen(92);
        config.setHistoryColorBlue(92);
        config.setHistoryColorAlpha(0.5f);
        config.setShowIntermediatePoint(false);
        config.setTimeInterval(1000);
        config.setZoom(14f);
        config.setMaxPoints(6);
        config.setMarkerDialog(false);
        config.setMyLocation(true);
        config.setSafeZoneScope(2000);
        return config;
    }

    public float getZoom() {
        return zoom;
    }
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
    public float getBorderWidth() {
        return borderWidth;
    }
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
    public float getBorderColorRed() {
        // Positive values are divided by 255 in float arithmetic: a stored 255 reads as 1.0 and
        // 205 reads as about 0.804. Zero and negative values are returned unchanged, and anything
        // above 255 reads above 1.
        return borderColorRed > 0 ? borderColorRed / 255 : borderColorRed;
    }
    public void setBorderColorRed(float borderColorRed) {
        this.borderColorRed = borderColorRed;
    }
    public float getBorderColorGreen() {
        return borderColorGreen > 0 ? borderColorGreen / 255 : borderColorGreen;
    }
    public void setBorderColorGreen(float borderColorGreen) {
        this.borderColorGreen = borderColorGreen;
    }
    public float getBorderColorBlue() {
        return borderColorBlue > 0 ? borderColorBlue / 255 : borderColorBlue;
    }
    public void setBorderColorBlue(float borderColorBlue) {
        this.borderColorBlue = borderColorBlue;
    }
    public float getBorderColorAlpha() {
        // Returned as stored, with no scaling.
        return borderColorAlpha;
    }
    public void setBorderColorAlpha(float borderColorAlpha) {
        this.borderColorAlpha = borderColorAlpha;
    }
    public float getFillColorRed() {
        // Scaled the same way: getData's fill red of 205 reads as about 0.804, and its green and
        // blue of 92 read as about 0.361.
        return fillColorRed > 0 ? fillColorRed / 255 : fillColorRed;
    }
    public void setFillColorRed(float fillColorRed) {
        this.fillColorRed = fillColorRed;
    }
    public float getFillColorGreen() {
        return fillColorGreen > 0 ? fillColorGreen / 255 : fillColorGreen;
    }
    public void setFillColorGreen(float fillColorGreen) {
        this.fillColorGreen = fillColorGreen;
    }
    public float getFillColorBlue() {
        return fillColorBlue > 0 ? fillColorBlue / 255 : fillColorBlue;
    }
    public void setFillColorBlue(float fillColorBlue) {
        this.fillColorBlue = fillColorBlue;
    }
    public float getFillColorAlpha() {
        return fillColorAlpha;
    }
    public void setFillColorAlpha(float fillColorAlpha) {
        this.fillColorAlpha = fillColorAlpha;
    }
    public float getHistoryColorRed() {
        // History colours scale the same way, so the defaults read the same as the fill colours.
        return historyColorRed > 0 ? historyColorRed / 255 : historyColorRed;
    }
    public void setHistoryColorRed(float historyColorRed) {
        this.historyColorRed = historyColorRed;
    }
    public float getHistoryColorGreen() {
        return historyColorGreen > 0 ? historyColorGreen / 255 : historyColorGreen;
    }
    public void setHistoryColorGreen(float historyColorGreen) {
        this.historyColorGreen = historyColorGreen;
    }
    public float getHistoryColorBlue() {
        return historyColorBlue > 0 ? historyColorBlue / 255 : historyColorBlue;
    }
    public void setHistoryColorBlue(float historyColorBlue) {
        this.historyColorBlue = historyColorBlue;
    }
    public float getHistoryColorAlpha() {
        return historyColorAlpha;
    }
    public void setHistoryColorAlpha(float historyColorAlpha) {
        this.historyColorAlpha = historyColorAlpha;
    }
    public boolean isShowIntermediatePoint() {
        return showIntermediatePoint;
    }
    public void setShowIntermediatePoint(boolean showIntermediatePoint) {
        this.showIntermediatePoint = showIntermediatePoint;
    }
    public long getTimeInterval() {
        return timeInterval;
    }
    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }
    public int getMaxPoints() {
        return maxPoints;
    }
    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }
    public boolean isMarkerDialog() {
        return markerDialog;
    }
    public void setMarkerDialog(boolean markerDialog) {
        this.markerDialog = markerDialog;
    }
    public boolean isMyLocation() {
        return myLocation;
    }
    public void setMyLocation(boolean myLocation) {
        this.myLocation = myLocation;
    }
    public String getMapLocation() {
        return mapLocation;
    }
    public void setMapLocation(String mapLocation) {
        this.mapLocation = mapLocation;
    }
    public boolean isMove() {
        return isMove;
    }
    public void setMove(boolean move) {
        isMove = move;
    }
    public String getMapEnd() {
        return mapEnd;
    }
    public void setMapEnd(String mapEnd) {
        this.mapEnd = mapEnd;
    }
    public String getMapStart() {
        return mapStart;
    }
    public void setMapStart(String mapStart) {
        this.mapStart = mapStart;
    }
    public String getMapWalk() {
        return mapWalk;
    }
    public void setMapWalk(String mapWalk) {
        this.mapWalk = mapWalk;
    }
    public double getSafeZoneScope() {
        // Returned as set; getData uses 2000, and this class does not fix a unit for it.
        return safeZoneScope;
    }
    public void setSafeZoneScope(double safeZoneScope) {
        this.safeZoneScope = safeZoneScope;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }

}
