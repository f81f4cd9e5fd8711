/*
 * Stand-in for the calendar view library's day (not served by a registry): a solar date and, after
 * LunarCalendar.setupLunarCalendar, its lunar text.
 */
package com.haibin.calendarview;

public class Calendar {

    private int year;
    private int month;
    private int day;
    private String lunar;
    private int lunarType;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The lunar day (初五), or the lunar month's name on its first day (冬月)
     */
    public String getLunar() {
        return lunar;
    }

    void setLunar(String lunar) {
        this.lunar = lunar;
    }

    /**
     * 0 before setup, 1 for a lunar day, 2 for the first day of a lunar month
     */
    public int getLunarType() {
        return lunarType;
    }

    void setLunarType(int lunarType) {
        this.lunarType = lunarType;
    }
}
