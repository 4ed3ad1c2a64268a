/*
 * Plain holder for one day's weather. Temperatures are ints, the date-time is a long, and
 * location, unit, description, weather code and weekday are strings. Setters store values as
 * given, with no unit conversion and no check that the minimum is below the maximum.
 */
package com.soltelix.blelibrary;

public class WeatherBean {
    /**
     * Temperatures are whole numbers in whatever scale unit names. Nothing in this class converts
     * or validates them.
     */
    private int currentTemp;
    /**
     * This long carries no unit of its own; the caller decides what it means.
     */
    private long dateTime;
    private String location;
    private int maxTemp;
    private int minTemp;
    private String unit;
    private String weather;
    private String weatherCode;
    private String weekDay;

    public int getCurrentTemp() {
        return currentTemp;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getLocation() {
        return location;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setCurrentTemp(int value) {
        currentTemp = value;
    }

    public void setDateTime(long value) {
        dateTime = value;
    }

    public void setLocation(String value) {
        location = value;
    }

    public void setMaxTemp(int value) {
        maxTemp = value;
    }

    public void setMinTemp(int value) {
        minTemp = value;
    }

    public void setUnit(String value) {
        unit = value;
    }

    public void setWeather(String value) {
        weather = value;
    }

    public void setWeatherCode(String value) {
        weatherCode = value;
    }

    public void setWeekDay(String value) {
        weekDay = value;
    }
}
