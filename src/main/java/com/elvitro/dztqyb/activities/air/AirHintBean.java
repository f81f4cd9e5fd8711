/*
 * Builds the explanation shown for one pollutant: its unit, health effects, main sources and a
 * six-row scale of concentration bands. getAirHintBean picks the thresholds and texts by pollutant
 * name and hands them to create. create turns the thresholds into child beans of the same type,
 * each carrying a level name, range text, colour and icon. The level name, colour and icon come
 * from the WeatherManager arrays at the same index. The top-level bean fills title, airUnit,
 * jiankang, laiyuan and list, while each child fills only nonngdu, airUnit, color and icon.
 */
package com.elvitro.dztqyb.activities.air;

import com.elvitro.dztqyb.manager.WeatherManager;

import java.util.ArrayList;

/**
 * 污染物说明：单位、对健康的影响、主要来源和六个等级（浓度范围 "低-高"、颜色、图标）。
 * 列表里的每一项也是 AirHintBean，使用 nonngdu、airUnit、color、icon。
 */
public class AirHintBean {

    private String title;
    /**
     * On the top-level bean this is the measurement unit, but on a level bean it holds the range
     * text such as "36-75".
     */
    private String airUnit;
    private String jiankang;
    private String laiyuan;
    private String nonngdu;
    private int color;
    private int icon;
    /**
     * Null on level beans; on the top-level bean it always holds exactly as many entries as the
     * limits array.
     */
    private ArrayList<AirHintBean> list;

    /**
     * title 为 AirBean.airArray 中的名称，其他名称按 PM2.5
     */
    public static AirHintBean getAirHintBean(String title) {
        // The literal is compared against title, so a null title does not throw and falls through
        // to the PM2.5 default.
        if ("PM10".equals(title)) {
            return create("PM10", "μg/m³", new int[]{50, 150, 250, 350, 420, 600},
                    "可吸入颗粒物会进入呼吸道，浓度高时加重咳嗽、哮喘等呼吸系统疾病。",
                    "道路和建筑扬尘、工业粉尘、燃煤以及沙尘天气。");
        } else if ("O3".equals(title)) {
            return create("O3", "μg/m³", new int[]{160, 200, 300, 400, 800, 1200},
                    "臭氧刺激眼睛和呼吸道，浓度高时引起咳嗽、胸闷，降低肺功能。",
                    "汽车尾气和工业排放中的氮氧化物、挥发性有机物在阳光下反应生成。");
        } else if ("NO2".equals(title)) {
            return create("NO2", "μg/m³", new int[]{40, 80, 180, 280, 565, 940},
                    "二氧化氮刺激呼吸道，长期接触降低肺部抵抗力，易患呼吸道感染。",
                    "机动车尾气、火力发电和工业锅炉等高温燃烧过程。");
        } else if ("SO2".equals(title)) {
            return create("SO2", "μg/m³", new int[]{50, 150, 475, 800, 1600, 2620},
                    "二氧化硫刺激眼睛和呼吸道，引起咳嗽、气喘，并可形成酸雨。",
                    "燃煤、燃油以及有色金属冶炼等含硫燃料的燃烧。");
        } else if ("CO".equals(title)) {
            // CO alone is in mg/m³, so its thresholds are much smaller numbers than the others.
            return create("CO", "mg/m³", new int[]{2, 4, 14, 24, 36, 60},
                    "一氧化碳与血红蛋白结合，降低血液输氧能力，引起头痛、头晕。",
                    "机动车尾气、燃料不完全燃烧以及冬季取暖。");
        }
        // Any name not matched above, including null, gets the PM2.5 scale.
        return create("PM2.5", "μg/m³", new int[]{35, 75, 115, 150, 250, 500},
                "细颗粒物可深入肺部甚至进入血液，诱发呼吸系统和心血管疾病。",
                "机动车尾气、燃煤、工业排放、扬尘以及二次转化生成的颗粒物。");
    }

    /**
     * limits 为六个等级的上限，每个等级的范围从上一等级的上限加一开始
     */
    private static AirHintBean create(String title, String unit, int[] limits, String jiankang, String laiyuan) {
        AirHintBean bean = new AirHintBean();
        bean.title = title;
        bean.airUnit = unit;
        bean.jiankang = jiankang;
        bean.laiyuan = laiyuan;
        bean.list = new ArrayList<>();
        // WeatherManager.AQI_LEVELS, AQI_COLORS and AQI_ICONS must each hold at least
        // limits.length entries, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < limits.length; i++) {
            AirHintBean level = new AirHintBean();
            level.nonngdu = WeatherManager.AQI_LEVELS[i];
            // The first band starts at 0 and each later band starts one above the previous limit;
            // for PM2.5 the bands come out as "0-35", "36-75", "76-115" and so on.
            level.airUnit = (i == 0 ? 0 : limits[i - 1] + 1) + "-" + limits[i];
            level.color = WeatherManager.AQI_COLORS[i];
            level.icon = WeatherManager.AQI_ICONS[i];
            bean.list.add(level);
        }
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public String getAirUnit() {
        return airUnit;
    }

    public String getJiankang() {
        return jiankang;
    }

    public String getLaiyuan() {
        return laiyuan;
    }

    public String getNonngdu() {
        return nonngdu;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public ArrayList<AirHintBean> getList() {
        return list;
    }
}
