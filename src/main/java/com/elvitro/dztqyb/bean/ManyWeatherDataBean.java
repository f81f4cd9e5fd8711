/*
 * Serializable multi-day forecast model that plays two roles. The outer object holds city, street
 * and the data list. Each element of data is another instance that describes one day: weather text
 * and icons for day and night, temperatures, wind, humidity, air, rain, sun and moon times, hourly
 * entries and life indices. The calendar fields have setters, so other code can stamp each day
 * with its grid position and labels after loading. getWeaDate turns the date string into a short
 * label.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 多日天气（version v91 七天、v31 四十天、景点）。同一个类既是整个返回（city、data），也是 data 里的一天；
 * curDate 到 weekText 是四十天日历格子用的字段。
 */
public class ManyWeatherDataBean implements Serializable {

    private String city;
    private String street;
    /**
     * Per-day entries of the outer object. getData returns this live list, so changes made through
     * it alter the bean itself.
     */
    private ArrayList<ManyWeatherDataBean> data;
    /**
     * Index into data chosen by the caller; nothing here checks it against the size of data.
     */
    private int selectedPosition;
    private String date;
    private String week;
    private String wea;
    private String wea_img;
    private String wea_day;
    private String wea_day_img;
    private String wea_night;
    private String wea_night_img;
    private String tem1;
    private String tem2;
    private String tem_day;
    private String tem_night;
    /**
     * Declared as Object, unlike win_speed, so it can hold a value of any type; callers must check
     * the runtime type before casting.
     */
    private Object win;
    private String win_speed;
    private String humidity;
    private String air;
    private String air_level;
    private String rain;
    private String uvDescription;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    private String moonPhrase;
    private ArrayList<Weather24HoursBean> hours;
    private ArrayList<WeatherLifeIndex> index;
    /**
     * Marks the grid cell for today; set only through setCurDate.
     */
    private boolean curDate;
    private boolean after;
    private int pos;
    private String year;
    private String month;
    private String day;
    private String lunar;
    private String weekText;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public ArrayList<ManyWeatherDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<ManyWeatherDataBean> data) {
        this.data = data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getWea_img() {
        return wea_img;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public String getWea_day() {
        return wea_day;
    }

    public void setWea_day(String wea_day) {
        this.wea_day = wea_day;
    }

    public String getWea_day_img() {
        return wea_day_img;
    }

    public void setWea_day_img(String wea_day_img) {
        this.wea_day_img = wea_day_img;
    }

    public String getWea_night() {
        return wea_night;
    }

    public void setWea_night(String wea_night) {
        this.wea_night = wea_night;
    }

    public String getWea_night_img() {
        return wea_night_img;
    }

    public void setWea_night_img(String wea_night_img) {
        this.wea_night_img = wea_night_img;
    }

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getTem_day() {
        return tem_day;
    }

    public String getTem_night() {
        return tem_night;
    }

    public Object getWin() {
        return win;
    }

    public void setWin(Object win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_level() {
        return air_level;
    }

    public String getRain() {
        return rain;
    }

    public String getUvDescription() {
        return uvDescription;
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

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getMoonPhrase() {
        return moonPhrase;
    }

    public ArrayList<Weather24HoursBean> getHours() {
        return hours;
    }

    public void setHours(ArrayList<Weather24HoursBean> hours) {
        this.hours = hours;
    }

    public ArrayList<WeatherLifeIndex> getIndex() {
        return index;
    }

    public boolean isCurDate() {
        return curDate;
    }

    public void setCurDate(boolean curDate) {
        this.curDate = curDate;
    }

    public boolean isAfter() {
        return after;
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    /**
     * 日期的 月/日 部分，例如 2026-12-15 为 12/15。
     */
    public String getWeaDate() {
        // Null and strings shorter than 10 characters come back unchanged. Otherwise the first
        // five characters (year and dash) are dropped and every remaining dash becomes a slash. So
        // a yyyy-MM-dd value for month 03, day 07 gives "03/07" with leading zeros kept. A longer
        // value with a time part keeps that time after the month/day.
        return date == null || date.length() < 10 ? date : date.substring(5).replace("-", "/");
    }
}
