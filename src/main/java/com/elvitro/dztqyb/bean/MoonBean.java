/*
 * Maps each moon-phase name to a description and a drawable. The map is built once, on the first
 * call to getMoonBeanMap, and reused after that. A moonPhrase that is not one of the eight keys
 * makes get return null, so callers must handle unknown names. Several phases share an icon; for
 * example, both half-moon names use icon_moon_half.
 */
package com.elvitro.dztqyb.bean;

import com.elvitro.dztqyb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 月相：说明和图标，按接口返回的月相名称（moonPhrase）查找。
 */
public class MoonBean {

    private static Map<String, MoonBean> moonBeanMap;

    private String content;
    private int icon;

    public MoonBean(String content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    public static Map<String, MoonBean> getMoonBeanMap() {
        // Filled only while still null, so the eight entries are created once per process and
        // every caller gets the same mutable HashMap.
        if (moonBeanMap == null) {
            moonBeanMap = new HashMap<>();
            moonBeanMap.put("新月", new MoonBean("农历初一，月亮运行到太阳和地球之间，被照亮的一面背对地球，夜空中看不到月亮。", R.drawable.icon_moon_new));
            moonBeanMap.put("峨眉月", new MoonBean("农历初三前后，傍晚的西方天空可以看到一弯细细的月牙，凸面朝向西边的太阳。", R.drawable.icon_moon_crescent));
            moonBeanMap.put("上弦月", new MoonBean("农历初七、初八，月亮西半边亮，前半夜挂在西边的天空。", R.drawable.icon_moon_half));
            moonBeanMap.put("盈凸月", new MoonBean("农历初十前后，月亮亮面大于一半，日落后出现在东南方的天空。", R.drawable.icon_moon_gibbous));
            moonBeanMap.put("满月", new MoonBean("农历十五、十六，月亮整个亮面朝向地球，整夜都可以看到一轮圆月。", R.drawable.icon_moon_full));
            moonBeanMap.put("亏凸月", new MoonBean("农历十八前后，月亮亮面开始变小，天黑后一段时间才从东方升起。", R.drawable.icon_moon_gibbous));
            moonBeanMap.put("下弦月", new MoonBean("农历二十二、二十三，月亮东半边亮，后半夜才从东方升起。", R.drawable.icon_moon_half));
            moonBeanMap.put("残月", new MoonBean("农历二十五前后，黎明时东方天空可以看到一弯月牙，凸面朝向东边的太阳。", R.drawable.icon_moon_crescent));
        }
        return moonBeanMap;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }
}
