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

    public static final int[] healthIconArray = {R.drawable.icon_kouzhao, R.drawable.icon_waichu,
            R.drawable.icon_yundong, R.drawable.icon_kaichuang, R.drawable.icon_jinghuaqi};

    private String update_time;
    private String air;
    private String air_level;
    private String air_tips;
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
    private String kouzhao;
    private String waichu;
    private String yundong;
    private String kaichuang;
    private String jinghuaqi;
    private String title;
    private String content;
    private String state;
    private int icon;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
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

    public void setAir_level(String air_level) {
        this.air_level = air_level;
    }

    public String getAir_tips() {
        return air_tips;
    }

    public void setAir_tips(String air_tips) {
        this.air_tips = air_tips;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm25_desc() {
        return pm25_desc;
    }

    public void setPm25_desc(String pm25_desc) {
        this.pm25_desc = pm25_desc;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm10_desc() {
        return pm10_desc;
    }

    public void setPm10_desc(String pm10_desc) {
        this.pm10_desc = pm10_desc;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getO3_desc() {
        return o3_desc;
    }

    public void setO3_desc(String o3_desc) {
        this.o3_desc = o3_desc;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getNo2_desc() {
        return no2_desc;
    }

    public void setNo2_desc(String no2_desc) {
        this.no2_desc = no2_desc;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getSo2_desc() {
        return so2_desc;
    }

    public void setSo2_desc(String so2_desc) {
        this.so2_desc = so2_desc;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getCo_desc() {
        return co_desc;
    }

    public void setCo_desc(String co_desc) {
        this.co_desc = co_desc;
    }

    public String getKouzhao() {
        return kouzhao;
    }

    public void setKouzhao(String kouzhao) {
        this.kouzhao = kouzhao;
    }

    public String getWaichu() {
        return waichu;
    }

    public void setWaichu(String waichu) {
        this.waichu = waichu;
    }

    public String getYundong() {
        return yundong;
    }

    public void setYundong(String yundong) {
        this.yundong = yundong;
    }

    public String getKaichuang() {
        return kaichuang;
    }

    public void setKaichuang(String kaichuang) {
        this.kaichuang = kaichuang;
    }

    public String getJinghuaqi() {
        return jinghuaqi;
    }

    public void setJinghuaqi(String jinghuaqi) {
        this.jinghuaqi = jinghuaqi;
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
