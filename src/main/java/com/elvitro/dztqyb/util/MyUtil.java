/*
 * Maps the API's wea_img code to a weather icon id, a background drawable name and an optional
 * Lottie asset name. Only the icon takes night as a parameter. The background reads
 * WeatherManager's shared night flag, so WeatherManager.setNightInt must have run for it to match
 * the current time.
 */
package com.elvitro.dztqyb.util;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.manager.WeatherManager;

/**
 * 天气类型（接口的 wea_img：qing yun yin yu lei xue wu shachen bingbao）对应的图标、背景和动画
 */
public class MyUtil {

    /**
     * 天气图标；晴和多云在夜间用夜间图标
     */
    public static int getWeatherImage(String weaImg, boolean isNight) {
        if (weaImg == null) {
            // Null gives the daytime sunny icon even at night.
            return R.drawable.weather_qing;
        }
        switch (weaImg) {
            case "yun":
                return isNight ? R.drawable.weather_yun_night : R.drawable.weather_yun;
            case "yin":
                return R.drawable.weather_yin;
            case "yu":
                return R.drawable.weather_yu;
            case "lei":
                return R.drawable.weather_lei;
            case "xue":
                return R.drawable.weather_xue;
            case "wu":
                return R.drawable.weather_wu;
            case "shachen":
                return R.drawable.weather_shachen;
            case "bingbao":
                return R.drawable.weather_bingbao;
            default:
                // Unknown codes, including "qing", fall back to the sunny icons.
                return isNight ? R.drawable.weather_qing_night : R.drawable.weather_qing;
        }
    }

    /**
     * 首页背景图的名称；晴天夜间用夜空背景
     */
    public static String getWeatherTypeBackground(String weaImg) {
        if (weaImg == null) {
            return "bg_qing";
        }
        switch (weaImg) {
            case "yun":
            case "yin":
            case "wu":
            case "shachen":
                return "bg_yin";
            case "yu":
            case "lei":
            case "bingbao":
                return "bg_yu";
            case "xue":
                return "bg_xue";
            default:
                // Unknown codes also end up here and get the clear-sky backgrounds.
                return WeatherManager.isNight() ? "bg_night" : "bg_qing";
        }
    }

    /**
     * 详情页背景图的名称，与首页背景相同
     */
    public static String getWeatherDetailbBag(String weaImg) {
        return getWeatherTypeBackground(weaImg);
    }

    /**
     * 降水天气的动画（assets 中的 Lottie 文件），其他天气没有动画
     */
    public static String getWeatherTypeAnim(String weaImg) {
        if ("yu".equals(weaImg) || "lei".equals(weaImg) || "xue".equals(weaImg) || "bingbao".equals(weaImg)) {
            return "weather_anim.json";
        }
        // A null here makes ImageLoad.loadWeatherAnim hide its view.
        return null;
    }
}
