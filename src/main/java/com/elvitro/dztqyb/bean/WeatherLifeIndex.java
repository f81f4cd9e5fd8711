/*
 * Serializable life-index entry, as listed in ManyWeatherDataBean.index; only title has a setter,
 * so level and desc stay null unless filled from outside.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;

/**
 * 生活指数：名称、等级和说明。
 */
public class WeatherLifeIndex implements Serializable {

    private String title;
    private String level;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

}
