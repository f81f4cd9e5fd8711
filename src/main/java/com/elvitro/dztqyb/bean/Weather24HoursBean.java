/*
 * Serializable record for one hour of forecast: time label, weather text, icon name, temperature,
 * wind, wind speed and air index, all stored as strings. It is the element type of the hours lists
 * in both WeatherDataBean and ManyWeatherDataBean. Every field has a setter, so callers can build
 * or adjust entries.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;

/**
 * 逐小时天气，hours 为 "HH:mm"。
 */
public class Weather24HoursBean implements Serializable {

    private String hours;
    private String wea;
    private String wea_img;
    /**
     * Stored without a unit; WeatherDataBean.getTemSymbol supplies the degree sign.
     */
    private String tem;
    private String win;
    private String win_speed;
    private String aqi;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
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

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }
}
