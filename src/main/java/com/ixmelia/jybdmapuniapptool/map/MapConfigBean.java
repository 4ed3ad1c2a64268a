/*
 * Holds display and behaviour settings for a map view. Each of the border, fill and history
 * colours is split into red, green and blue ints plus a float alpha, alongside zoom, a point
 * limit, a time interval and several on/off flags. getData builds a fresh instance with fixed
 * defaults. The other members are plain accessors that store and return values without checks or
 * conversion. Fields that getData does not touch keep Java defaults, so the five string fields
 * start as null and isMove starts as false.
 */
package com.ixmelia.jybdmapuniapptool.map;

public class MapConfigBean {
    
    /**
     * getData sets this to 2; the field is a float, so fractional widths can be stored.
     */
    private float borderWidth;
    /**
     * The colour channels are kept in separate fields with no clamping. getData uses values from 0
     * to 255, for example a border of (255, 0, 0) with alpha 0.5.
     */
    private int borderColorRed;
    private int borderColorGreen;
    private int borderColorBlue;
    private float borderColorAlpha;
    /**
     * getData never assigns these five strings, so a bean built from the defaults returns null for
     * each of them.
     */
    private String mapLocation;
    private String location;
    private String mapWalk;
    private String mapStart;
    private String mapEnd;
    /**
     * getData gives the fill and history colours the same default, (205, 92, 92) with alpha 0.5.
     * Each channel has its own field, so changing one colour set leaves the other unchanged.
     */
    private int fillColorRed;
    private int fillColorGreen;
    private int fillColorBlue;
    private float fillColorAlpha;
    private int historyColorRed;
    private int historyColorGreen;
    private int historyColorBlue;
    private float historyColorAlpha;
    /**
     * getData sets this to 1000.
     */
    private long timeInterval;
    private float zoom;
    /**
     * getData sets this to 6. setMaxPoints accepts any int, including zero or a negative value.
     */
    private int maxPoints;
    private boolean showIntermediatePoint;
    private boolean markerDialog;
    /**
     * getData turns this on by default.
     */
    private boolean myLocation;//是否显示小圆点
    /**
     * getData sets this to 0.
     */
    private double safeZoneScope;
    /**
     * getData does not set this, so it starts false. It is read through isMove and written through
     * setMove.
     */
    private boolean isMove;
    
    /**
     * Returns a new bean on every call, so a caller can change the returned object without
     * affecting the defaults handed to anyone else. It sets border width 2, the three colour sets,
     * time interval 1000, zoom 14 and max points 6. It also turns intermediate points and the
     * marker dialog off, turns my-location on, and sets safe-zone scope to 0.
     */
    public static MapConfigBean getData(){
        MapConfigBean mapBean = new MapConfigBean();
        mapBean.setBorderWidth(2);
        mapBean.setBorderColorRed(255);
        mapBean.setBorderColorGreen(0);
        mapBean.setBorderColorBlue(0);
        mapBean.setBorderColorAlpha(0.5f);
        mapBean.setFillColorRed(205);
        mapBean.setFillColorGreen(92);
        mapBean.setFillColorBlue(92);
        mapBean.setFillColorAlpha(0.5f);
        mapBean.setHistoryColorRed(205);
        mapBean.setHistoryColorGreen(92);
        mapBean.setHistoryColorBlue(92);
        mapBean.setHistoryColorAlpha(0.5f);
        mapBean.setShowIntermediatePoint(false);
        mapBean.setTimeInterval(1000);
        mapBean.setZoom(14f);
        mapBean.setMaxPoints(6);
        mapBean.setMarkerDialog(false);
        mapBean.setMyLocation(true);
        mapBean.setSafeZoneScope(0);
        return mapBean;
    }
    
    /**
     * Getters return the stored values unchanged; nothing validates or converts them between set
     * and get.
     */
    public float getBorderColorAlpha() {
        return borderColorAlpha;
    }

    public int getBorderColorBlue() {
        return borderColorBlue;
    }

    public int getBorderColorGreen() {
        return borderColorGreen;
    }

    public int getBorderColorRed() {
        return borderColorRed;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getFillColorAlpha() {
        return fillColorAlpha;
    }

    public int getFillColorBlue() {
        return fillColorBlue;
    }

    public int getFillColorGreen() {
        return fillColorGreen;
    }

    public int getFillColorRed() {
        return fillColorRed;
    }

    public float getHistoryColorAlpha() {
        return historyColorAlpha;
    }

    public int getHistoryColorBlue() {
        return historyColorBlue;
    }

    public int getHistoryColorGreen() {
        return historyColorGreen;
    }

    public int getHistoryColorRed() {
        return historyColorRed;
    }

    public String getLocation() {
        return location;
    }

    public String getMapEnd() {
        return mapEnd;
    }

    public String getMapLocation() {
        return mapLocation;
    }

    public String getMapStart() {
        return mapStart;
    }

    public String getMapWalk() {
        return mapWalk;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public boolean isShowIntermediatePoint() {
        return showIntermediatePoint;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isMarkerDialog() {
        return markerDialog;
    }
    
    public boolean isMyLocation() {
        return myLocation;
    }
    
    public double getSafeZoneScope() {
        return safeZoneScope;
    }
    
    public boolean isMove() {
        return isMove;
    }

    /**
     * Setters overwrite the field with no range check, so an alpha outside 0 to 1 or a channel
     * above 255 is kept exactly as given.
     */
    public void setBorderColorAlpha(float borderColorAlpha) {
        this.borderColorAlpha = borderColorAlpha;
    }

    public void setBorderColorBlue(int borderColorBlue) {
        this.borderColorBlue = borderColorBlue;
    }

    public void setBorderColorGreen(int borderColorGreen) {
        this.borderColorGreen = borderColorGreen;
    }

    public void setBorderColorRed(int borderColorRed) {
        this.borderColorRed = borderColorRed;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setFillColorAlpha(float fillColorAlpha) {
        this.fillColorAlpha = fillColorAlpha;
    }

    public void setFillColorBlue(int fillColorBlue) {
        this.fillColorBlue = fillColorBlue;
    }

    public void setFillColorGreen(int fillColorGreen) {
        this.fillColorGreen = fillColorGreen;
    }

    public void setFillColorRed(int fillColorRed) {
        this.fillColorRed = fillColorRed;
    }

    public void setHistoryColorAlpha(float historyColorAlpha) {
        this.historyColorAlpha = historyColorAlpha;
    }

    public void setHistoryColorBlue(int historyColorBlue) {
        this.historyColorBlue = historyColorBlue;
    }

    public void setHistoryColorGreen(int historyColorGreen) {
        this.historyColorGreen = historyColorGreen;
    }

    public void setHistoryColorRed(int historyColorRed) {
        this.historyColorRed = historyColorRed;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMapEnd(String mapEnd) {
        this.mapEnd = mapEnd;
    }

    public void setMapLocation(String mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setMapStart(String mapStart) {
        this.mapStart = mapStart;
    }

    public void setMapWalk(String mapWalk) {
        this.mapWalk = mapWalk;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public void setShowIntermediatePoint(boolean showIntermediatePoint) {
        this.showIntermediatePoint = showIntermediatePoint;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setMarkerDialog(boolean markerDialog) {
        this.markerDialog = markerDialog;
    }
    
    public void setMyLocation(boolean myLocation) {
        this.myLocation = myLocation;
    }
    
    public void setSafeZoneScope(double safeZoneScope) {
        this.safeZoneScope = safeZoneScope;
    }

    public void setMove(boolean isMove) {
        this.isMove = isMove;
    }
}
