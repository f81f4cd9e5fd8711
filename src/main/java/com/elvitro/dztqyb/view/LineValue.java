/*
 * Plain data for one day of the trend chart. LineChart reads temHigh and temLow for the lines and
 * statistics, month and day for the selection label, and wea_img to decide whether the day counts
 * as rain; it does not read wea.
 */
package com.elvitro.dztqyb.view;

/**
 * 折线图单日数据
 */
public class LineValue {
    private int temHigh;
    private int temLow;
    private String month;
    private String day;
    private String wea;
    private String wea_img;

    public int getTemHigh() {
        return temHigh;
    }

    public void setTemHigh(int temHigh) {
        this.temHigh = temHigh;
    }

    public int getTemLow() {
        return temLow;
    }

    public void setTemLow(int temLow) {
        this.temLow = temLow;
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
}
