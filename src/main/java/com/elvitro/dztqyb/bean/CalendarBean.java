/*
 * Serializable almanac entry for one day; only date has a setter, so yi and ji stay null unless
 * the object was filled from outside.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;

/**
 * 万年历：某天的宜和忌。
 */
public class CalendarBean implements Serializable {

    private String date;
    private String yi;
    private String ji;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }

}
