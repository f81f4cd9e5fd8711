/*
 * One class covers both the response (update_time and list) and each city entry inside list. Only
 * city and aqi have setters; the other fields stay null unless filled from outside. pm is a
 * String, so ordering by rank needs parsing.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全国空气排行。整个返回有 update_time 和 list；list 里每一项是一个城市，pm 为名次。
 */
public class RankingBean implements Serializable {

    private String update_time;
    private ArrayList<RankingBean> list;
    private String city;
    private String province;
    private String aqi;
    private String pm;

    public String getUpdate_time() {
        return update_time;
    }

    public ArrayList<RankingBean> getList() {
        return list;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm() {
        return pm;
    }

}
