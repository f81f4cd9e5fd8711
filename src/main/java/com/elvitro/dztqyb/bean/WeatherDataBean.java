/*
 * Serializable snapshot of current conditions for one city: weather text and icon, current, high
 * and low temperature, wind, humidity, visibility, pressure, air quality, sun times, an alert list
 * and hourly entries. Some fields have setters so callers can fill or override values, while
 * update_time, humidity, pressure, air_tips and alarm have getters only.
 * WeatherManagerFragment.weatherDataBean holds one instance as the current city's data.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实时天气（version v63），字段名与接口返回一致。
 */
public class WeatherDataBean implements Serializable {

    private String city;
    private String update_time;
    private String wea;
    private String wea_img;
    private String tem;
    private String tem1;
    private String tem2;
    /**
     * win and win_speed are Object rather than String, so they accept any value type; readers must
     * check the runtime type before casting.
     */
    private Object win;
    private Object win_speed;
    private String humidity;
    private String visibility;
    private String pressure;
    private String air;
    private String air_tips;
    private String sunrise;
    private String sunset;
    /**
     * Can be null as well as empty; there is no setter, so no empty list is ever created here.
     */
    private ArrayList<AlarmBean> alarm;
    /**
     * Here aqi is an AirBean object, while Weather24HoursBean.aqi is a plain String.
     */
    private AirBean aqi;
    private ArrayList<Weather24HoursBean> hours;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUpdate_time() {
        return update_time;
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

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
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

    public Object getWin() {
        return win;
    }

    public void setWin(Object win) {
        this.win = win;
    }

    public Object getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(Object win_speed) {
        this.win_speed = win_speed;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getPressure() {
        return pressure;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_tips() {
        return air_tips;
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

    public ArrayList<AlarmBean> getAlarm() {
        return alarm;
    }

    public AirBean getAqi() {
        return aqi;
    }

    public void setAqi(AirBean aqi) {
        this.aqi = aqi;
    }

    public ArrayList<Weather24HoursBean> getHours() {
        return hours;
    }

    public void setHours(ArrayList<Weather24HoursBean> hours) {
        this.hours = hours;
    }

    /**
     * 温度单位符号
     */
    public static String getTemSymbol() {
        // Static and independent of any instance. It always returns the bare degree sign with no C
        // or F, so temperatures are shown without a unit letter.
        return "°";
    }
}
