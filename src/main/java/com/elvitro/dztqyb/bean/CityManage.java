/*
 * Serializable record of one added city, whose instance fields match the city_manage columns in
 * WeatherDBOperate one to one, plus a class-wide locationType shared by all instances. save()
 * chooses between insert and update by id. A new object has id 0 and is inserted, and
 * saveCityManage then writes the new row id back through setId, so a second save() updates instead
 * of inserting again. All other fields are plain data that the database helper copies into and out
 * of rows.
 */
package com.elvitro.dztqyb.bean;

import com.elvitro.dztqyb.db.WeatherDBOperate;

import java.io.Serializable;

/**
 * 已添加的城市。location 为 "isLocation" 的是定位城市；type 1001 为定位或名称搜索，1002 为景点。
 */
public class CityManage implements Serializable {

    /**
     * 最近一次刷新的城市类型
     */
    private static int locationType;

    /**
     * Row id from SQLite; 0 means never saved. saveCityManage sets it to insert()'s return value,
     * which is -1 when the insert fails, and then save() still treats the object as unsaved.
     */
    private long id;
    private String cityName;
    private String showCityName;
    private String cityCode;
    private String provinces;
    private String street;
    /**
     * Compared with the literal "isLocation" in WeatherDBOperate and WeatherManagerFragment to
     * mark the located city; any other value, null included, counts as an ordinary added city.
     */
    private String location;
    private String locationLatLng;
    private int type;
    private String spot;
    private String code;
    private String weatherImage;
    private String weatherType;
    private String tempHigh;
    private String tempLow;
    private String sunrise;
    private String sunset;

    /**
     * Class-wide value that belongs to no row: toValues never reads it, so it is not stored and is
     * lost when the process ends.
     */
    public static int getLocationType() {
        return locationType;
    }

    public static void setLocationType(int locationType) {
        CityManage.locationType = locationType;
    }

    /**
     * 已在数据库中（有 id）则更新，否则插入
     */
    public void save() {
        // Because save() only calls updateCityManage when id > 0, that method's location and
        // showCityName branches are never reached through here. An unsaved located city is always
        // inserted, even if a located row already exists.
        if (id > 0) {
            WeatherDBOperate.getInstance().updateCityManage(this);
        } else {
            WeatherDBOperate.getInstance().saveCityManage(this);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(String locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWeatherImage() {
        return weatherImage;
    }

    public void setWeatherImage(String weatherImage) {
        this.weatherImage = weatherImage;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
