/*
 * Life-service entry made of a title, a drawable resource id and a web address. The no-argument
 * constructor yields an empty bean whose only use in the shown code is to call getList.
 */
package com.elvitro.dztqyb.bean;

import com.elvitro.dztqyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务：图标、名称和打开的网页。
 */
public class LifeServiceBean {

    private static final String RANK_URL = "https://waptianqi.2345.com/h5/rank/index.html?source=";

    private String title;
    private int icon;
    private String url;

    public LifeServiceBean() {
    }

    public LifeServiceBean(String title, int icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    /**
     * Builds a new list of three fixed entries on every call. Each URL is RANK_URL with a source
     * key appended, for example "aqi" for the air ranking. The receiver's own fields are not used.
     */
    public List<LifeServiceBean> getList() {
        List<LifeServiceBean> list = new ArrayList<>();
        list.add(new LifeServiceBean("气温排行", R.drawable.icon_service_temperature, RANK_URL + "temperature"));
        list.add(new LifeServiceBean("空气排行", R.drawable.icon_service_air, RANK_URL + "aqi"));
        list.add(new LifeServiceBean("降水排行", R.drawable.icon_service_rain, RANK_URL + "rain"));
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
