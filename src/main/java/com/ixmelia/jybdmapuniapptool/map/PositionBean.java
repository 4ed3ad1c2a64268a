/*
 * Carries one position and its address details between the map code and its callers. It has only
 * the implicit no-argument constructor, and each accessor reads or writes a single field with no
 * checks.
 */
package com.ixmelia.jybdmapuniapptool.map;

public class PositionBean {
    /**
     * checkOrNot, latitude, longitude and radius are boxed types, so they start as null and may
     * stay unset. Unboxing an unset one, as in double lat = bean.getLatitude(), throws a
     * NullPointerException.
     */
    private Boolean checkOrNot;
    /**
     * itemId and adcode are primitive ints, so an unset bean reports 0 for them rather than null.
     */
    private int itemId;
    private String urlHead;
    private Double latitude;
    private Double longitude;
    private Double radius;
    /**
     * The text fields are independent strings; setting one never updates another, so a caller that
     * changes the city must set district or address itself if they should match.
     */
    private String province;
    private String city;
    private int adcode;
    private String address;
    private String msg;
    private String countryName;
    private String district;


    public int getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getCheckOrNot() {
        return checkOrNot;
    }

    public String getCity() {
        return city;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDistrict() {
        return district;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getUrlHead() {
        return urlHead;
    }

    public int getItemId() {
        return itemId;
    }

    public String getMsg() {
        return msg;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckOrNot(Boolean checkOrNot) {
        this.checkOrNot = checkOrNot;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUrlHead(String urlHead) {
        this.urlHead = urlHead;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
