/*
 * Holds air-quality data in two roles. Gson-style fields such as pm25 and kouzhao carry the API's
 * aqi object. title, content, state and icon are set by hand when the bean is reused as a display
 * cell for AirAdapter and HealthAdapter. The static arrays give the order of pollutant and health
 * cells; healthArray and healthIconArray are read by the same index. Serializable lets the bean
 * travel in Intent extras and Bundles.
 */
package com.elvitro.dztqyb.bean;

import com.elvitro.dztqyb.R;

import java.io.Serializable;

/**
 * 空气质量。接口返回的 aqi 对象用前面的字段；空气页面的格子（污染物、健康建议）用 title、content、state、icon。
 */
public class AirBean implements Serializable {

    /**
     * 六种污染物，顺序与 AirFragment 的 switch 一致
     */
    public static final String[] airArray = {"PM2.5", "PM10", "O3", "NO2", "SO2", "CO"};

    /**
     * 健康建议，顺序与 AirFragment 的 switch 一致
     */
    public static final String[] healthArray = {"口罩", "外出", "运动", "开窗", "净化器"};

    /**
     * Must stay the same length and order as healthArray, because the icon for a name is taken
     * from the same index.
     */
    public static final int[] healthIconArray = {R.drawable.icon_kouzhao, R.drawable.icon_waichu,
            R.drawable.icon_yundong, R.drawable.icon_kaichuang, R.drawable.icon_jinghuaqi};

    /**
     * The following pairs hold each pollutant's value and its description text as strings.
     */
    private String update_time;
    private String pm25;
    private String pm25_desc;
    private String pm10;
    private String pm10_desc;
    private String o3;
    private String o3_desc;
    private String no2;
    private String no2_desc;
    private String so2;
    private String so2_desc;
    private String co;
    private String co_desc;
    /**
     * Advice texts, one for each name in healthArray and in the same order.
     */
    private String kouzhao;
    private String waichu;
    private String yundong;
    private String kaichuang;
    private String jinghuaqi;
    /**
     * Display fields, set only when the bean is used as a grid cell; they stay null or zero in
     * parsed API data.
     */
    private String title;
    private String content;
    private String state;
    /**
     * A drawable resource id, usually taken from healthIconArray.
     */
    private int icon;

    public String getUpdate_time() {
        return update_time;
    }

    public String getPm25() {
        return pm25;
    }

    public String getPm25_desc() {
        return pm25_desc;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm10_desc() {
        return pm10_desc;
    }

    public String getO3() {
        return o3;
    }

    public String getO3_desc() {
        return o3_desc;
    }

    public String getNo2() {
        return no2;
    }

    public String getNo2_desc() {
        return no2_desc;
    }

    public String getSo2() {
        return so2;
    }

    public String getSo2_desc() {
        return so2_desc;
    }

    public String getCo() {
        return co;
    }

    public String getCo_desc() {
        return co_desc;
    }

    public String getKouzhao() {
        return kouzhao;
    }

    public String getWaichu() {
        return waichu;
    }

    public String getYundong() {
        return yundong;
    }

    public String getKaichuang() {
        return kaichuang;
    }

    public String getJinghuaqi() {
        return jinghuaqi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
