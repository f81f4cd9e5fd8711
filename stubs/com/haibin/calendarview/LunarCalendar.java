/*
 * Stand-in for the calendar view library's lunar calendar (not served by a registry): real lunar
 * dates, handed on to ICU's Chinese calendar.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

public class LunarCalendar {

    private static final ULocale CHINESE = new ULocale("zh_CN@calendar=chinese");

    public static void init(Context context) {
    }

    /**
     * Sets only the day or month text; the library also sets festivals and solar terms.
     */
    public static void setupLunarCalendar(Calendar calendar) {
        GregorianCalendar solar = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        boolean firstDay = lunar.get(ChineseCalendar.DAY_OF_MONTH) == 1;
        String pattern = firstDay ? "MMM" : "d";
        calendar.setLunar(new SimpleDateFormat(pattern, "d=hanidays", CHINESE).format(solar.getTime()));
        calendar.setLunarType(firstDay ? 2 : 1);
    }
}
