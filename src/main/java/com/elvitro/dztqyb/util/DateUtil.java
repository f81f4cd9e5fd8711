/*
 * Date text helpers built on java.text and ICU formatting. Static methods format today, or an
 * offset from today, and map dates to WEEKS. An instance wraps one Calendar whose toString gives
 * that day's Chinese lunar month and day.
 */
package com.elvitro.dztqyb.util;

import android.icu.util.ULocale;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；new DateUtil(calendar).toString() 为该日的农历，例如 冬月十六
 */
public class DateUtil {

    public static final String FORMAT_YMD = "yyyy-MM-dd";

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final Calendar calendar;

    public DateUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public String toString() {
        // ICU's chinese calendar supplies the lunar month name, and the hanidays override writes
        // the day of the month in Chinese day words.
        return new android.icu.text.SimpleDateFormat("MMMd", "d=hanidays", new ULocale("zh_CN@calendar=chinese"))
                .format(calendar.getTime());
    }

    public static String getSysDate() {
        return getSysDate("yyyy年MM月dd日");
    }

    public static String getSysDate(String format) {
        return getCurrentDate(format);
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 今天是周几
     */
    public static String getWeek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Tuesday (3) maps to index 2,
        // 周二.
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * yyyy-MM-dd 的日期是周几；不能解析时为空
     */
    public static String dateToWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT_YMD, Locale.CHINA).parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 今天之后（after 为 true）或之前 days 天的日期，yyyy-MM-dd
     */
    public static String beforeAfterDate(int days, boolean after) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over into the next month and year, and the after flag only flips the
        // sign of days.
        calendar.add(Calendar.DAY_OF_MONTH, after ? days : -days);
        return new SimpleDateFormat(FORMAT_YMD, Locale.CHINA).format(calendar.getTime());
    }
}
