/*
 * Turns weather API values into display text, colours and drawable ids. AQI numbers map through
 * AQI_LIMITS to one index shared by the level, colour and icon arrays. Warning texts map to one
 * index shared by the state and icon arrays, and wind text is split and trimmed. setNightInt
 * derives a day or night flag from sunrise and sunset and stores it in the static nightInt, which
 * isNight and other classes read later, so it must run before any night-dependent lookup.
 */
package com.elvitro.dztqyb.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.util.DisplayUtil;

import java.util.Calendar;

/**
 * 天气相关的换算：空气质量等级、风向风力、预警、昼夜、星期
 */
public class WeatherManager {

    /**
     * AQI 等级上限（含），超过最后一个为严重污染
     */
    private static final int[] AQI_LIMITS = {50, 100, 150, 200, 300};
    /**
     * AQI_LEVELS, AQI_COLORS and AQI_ICONS are parallel arrays of six entries, one more than
     * AQI_LIMITS.
     */
    public static final String[] AQI_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    public static final int[] AQI_COLORS = {R.color.aqi_level_1, R.color.aqi_level_2, R.color.aqi_level_3,
            R.color.aqi_level_4, R.color.aqi_level_5, R.color.aqi_level_6};
    public static final int[] AQI_ICONS = {R.drawable.icon_aqi_1, R.drawable.icon_aqi_2, R.drawable.icon_aqi_3,
            R.drawable.icon_aqi_4, R.drawable.icon_aqi_5, R.drawable.icon_aqi_6};

    private static final String[] WARNING_LEVELS = {"蓝色", "黄色", "橙色", "红色"};
    private static final String[] WARNING_STATES = {"一般", "较重", "严重", "特别严重"};
    private static final int[] WARNING_ICONS = {R.drawable.icon_warning_blue, R.drawable.icon_warning_yellow,
            R.drawable.icon_warning_orange, R.drawable.icon_warning_red};

    /**
     * 1 为夜间，0 为白天
     */
    public static int nightInt = 0;

    /**
     * Returns the first limit the value does not exceed: 50 gives 0 (优), 120 gives 2 (轻度污染) and
     * 301 gives 5. Negative values pass no limit and also give 5.
     */
    private static int aqiIndex(float aqi) {
        for (int i = 0; i < AQI_LIMITS.length; i++) {
            if (aqi >= 0 && aqi <= AQI_LIMITS[i]) {
                return i;
            }
        }
        return AQI_LEVELS.length - 1;
    }

    private static int aqiIndex(String aqi) {
        // The text is rounded first, so "150.4" gives 150 and index 2, while non-numeric text
        // gives 0 and index 0.
        return aqiIndex(DataUtils.formatIntegerNumber(aqi));
    }

    public static String getAirLevel(float aqi) {
        return AQI_LEVELS[aqiIndex(aqi)];
    }

    public static int getAirColor(String aqi) {
        return DisplayUtil.getColor(AQI_COLORS[aqiIndex(aqi)]);
    }

    public static int getAqiColor(String aqi) {
        return getAirColor(aqi);
    }

    public static int getAirIcon(String aqi) {
        return AQI_ICONS[aqiIndex(aqi)];
    }

    public static int getQualityImageId(String aqi) {
        return getAirIcon(aqi);
    }

    /**
     * 显示 AQI 和等级，背景为等级颜色
     */
    public static void setAirStationState(TextView textView, int aqi) {
        textView.setText(aqi + " " + getAirLevel(aqi));
        textView.setBackgroundColor(DisplayUtil.getColor(AQI_COLORS[aqiIndex(aqi)]));
    }

    /**
     * 风向和风力分开，例如 "东北风3-4级" 为 {"东北", "3-4级"}；没有风力时只有风向
     */
    public static String[] getWindArray(String win) {
        if (TextUtils.isEmpty(win)) {
            return null;
        }
        win = win.replaceAll("[\\[\\]]", "").trim();
        int i = 0;
        // Stops at the first digit, '<' or '>', which is where the wind force begins.
        while (i < win.length() && !Character.isDigit(win.charAt(i)) && win.charAt(i) != '<' && win.charAt(i) != '>') {
            i++;
        }
        // Only a trailing 风 is removed, so "北风" gives {"北"}. "<3级" gives an empty direction
        // followed by "<3级".
        String direction = win.substring(0, i).trim().replaceAll("风$", "");
        return i < win.length() ? new String[]{direction, win.substring(i)} : new String[]{direction};
    }

    /**
     * 风力等级，例如 "3-4级转<3级" 为 "3-4级"
     */
    public static String getWindLevel(String windSpeed) {
        if (windSpeed == null) {
            return "";
        }
        int end = windSpeed.indexOf("级");
        // Keeps the text up to and including the first 级; text without 级 is returned whole.
        return end >= 0 ? windSpeed.substring(0, end + 1) : windSpeed;
    }

    public static int getWindImageId(String wind) {
        // Empty text, or text containing 无 or 微, uses the calm-wind icon; everything else uses the
        // other icon.
        return TextUtils.isEmpty(wind) || wind.contains("无") || wind.contains("微") ? R.drawable.ic_wind_1 : R.drawable.ic_wind_3;
    }

    private static int warningIndex(String level) {
        for (int i = 0; i < WARNING_LEVELS.length; i++) {
            // Matches the first character of each colour name anywhere in the text, checking blue
            // first, so "橙色预警" gives 2 (严重). Null or unmatched text gives 0.
            if (level != null && level.contains(WARNING_LEVELS[i].substring(0, 1))) {
                return i;
            }
        }
        return 0;
    }

    public static String getWarningState(String level) {
        return WARNING_STATES[warningIndex(level)];
    }

    /**
     * 预警图标按级别区分颜色
     */
    public static int getWarningIcon(String type, String level) {
        return WARNING_ICONS[warningIndex(level)];
    }

    public static void setWarningBackground(ImageView imageView, String level) {
        imageView.setImageResource(WARNING_ICONS[warningIndex(level)]);
    }

    /**
     * 按日出日落（HH:mm）判断当前是否夜间，没有时以 6 点到 18 点为白天
     */
    public static void setNightInt(String sunrise, String sunset) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int rise = toMinutes(sunrise, 6 * 60);
        int set = toMinutes(sunset, 18 * 60);
        // Night covers times before sunrise or at or after sunset. With sunrise "06:30" and sunset
        // "18:45", 19:00 is 1140 ≥ 1125, which gives 1.
        nightInt = minutes < rise || minutes >= set ? 1 : 0;
    }

    /**
     * "HH:mm" 转为当天的分钟数，不是有效时间时为 defValue
     */
    public static int toMinutes(String time, int defValue) {
        try {
            String[] parts = time.split(":");
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            // Out-of-range parts such as "25:00" give the default, while "7:05" gives 425. Null
            // text or a missing minute part throws and is caught.
            return h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean isNight() {
        return nightInt == 1;
    }

    /**
     * 接口的星期（星期二）换成 周二
     */
    public static String getWeek(Context context, String week) {
        return week == null ? "" : week.replace("星期", "周");
    }
}
