/*
 * Follows the 40-day link from the home page and checks the calendar grid, its day details, the
 * month paging buttons, and the rain and heat counters. Every expected value is computed from the
 * server's v31 answer for 杭州, whose entry i is taken to be today plus i days. The counters lead to
 * TrendActivity, which lists the matching days or shows a hint when there are none.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.activities.LRDayDetailsActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.activities.TrendActivity;
import com.elvitro.dztqyb.adapter.WeatherDayAdapter;
import com.elvitro.dztqyb.view.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

public class FortyDayTest extends AppTestBase {

    /**
     * Waits for the rainfall count, the last thing these tests read on open.
     */
    private LRDayDetailsActivity openFortyDays() {
        MainActivity home = openHome();
        page(home, 0).getView().findViewById(R.id.ll_sishi).performClick();
        LRDayDetailsActivity days = follow(home, LRDayDetailsActivity.class);
        waitFor(() -> text(days.findViewById(android.R.id.content), R.id.tv_rainfall).length() > 0);
        return days;
    }

    @Test
    public void gridStartsOnThisWeekWithTodaySelectedAndTapsShowADay() throws Exception {
        LRDayDetailsActivity days = openFortyDays();
        View root = days.findViewById(android.R.id.content);
        JsonArray forty = service("/api?version=v31&lng=120.16&lat=30.27").getAsJsonArray("data");
        ViewPager pager = days.findViewById(R.id.view_pager);
        RecyclerView firstPage = (RecyclerView) pager.getChildAt(0);
        WeatherDayAdapter adapter = (WeatherDayAdapter) firstPage.getAdapter();
        LocalDate today = LocalDate.now();
        // ISO day numbers run from Monday = 1 to Sunday = 7, so % 7 puts Sunday in cell 0. On a
        // Wednesday today is cell 3, and the entry five days ahead is cell 8.
        int todayCell = today.getDayOfWeek().getValue() % 7;
        assertEquals(todayCell, adapter.getCurPos());
        assertTrue(adapter.getItem(todayCell).isCurDate());
        // The day label is zero-padded; for example, 5 March shows as "03月05日".
        assertEquals(String.format("%02d月%02d日", today.getMonthValue(), today.getDayOfMonth()), text(root, R.id.tv_day));
        JsonObject first = forty.get(0).getAsJsonObject();
        assertEquals(first.get("tem1").getAsString() + " ~ " + first.get("tem2").getAsString() + "°", text(root, R.id.tv_temperature));
        assertEquals(forty.get(5).getAsJsonObject().get("wea_img").getAsString(), adapter.getItem(todayCell + 5).getWea_img());

        // Every cell must be laid out before a child is clicked by its index.
        assertTrue(firstPage.getHeight() > 0 && firstPage.getChildCount() == adapter.getItemCount());
        // Tapping the cell three days ahead updates the date, the weather text and the selected
        // position together.
        firstPage.getChildAt(todayCell + 3).performClick();
        LocalDate later = today.plusDays(3);
        assertEquals(String.format("%02d月%02d日", later.getMonthValue(), later.getDayOfMonth()), text(root, R.id.tv_day));
        assertTrue(text(root, R.id.tv_weather).startsWith(forty.get(3).getAsJsonObject().get("wea").getAsString()));
        assertEquals(todayCell + 3, adapter.getCurPos());

        View next = days.findViewById(R.id.fl_next_month);
        View back = days.findViewById(R.id.fl_back_month);
        // Paging starts on the first page, so back is disabled.
        assertFalse(back.isEnabled());
        // Clicking next count − 1 times reaches the last page, and idle lets each page change
        // settle.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            next.performClick();
            idle();
        }
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertFalse(next.isEnabled());
        // At the last page, next is disabled and dimmed to alpha 0.3.
        assertEquals(0.3f, next.getAlpha(), 0.001f);
        assertTrue(back.isEnabled());
    }

    @Test
    public void countersOpenTheirDaysOrTheNoneHint() throws Exception {
        LRDayDetailsActivity days = openFortyDays();
        View root = days.findViewById(android.R.id.content);
        JsonArray forty = service("/api?version=v31&lng=120.16&lat=30.27").getAsJsonArray("data");
        int rain = 0;
        int hot = 0;
        for (int i = 0; i < forty.size(); i++) {
            String img = forty.get(i).getAsJsonObject().get("wea_img").getAsString();
            // Rain days are entries whose wea_img is "yu" or "lei"; hot days have tem1 of 35 or
            // more.
            rain += img.equals("yu") || img.equals("lei") ? 1 : 0;
            hot += forty.get(i).getAsJsonObject().get("tem1").getAsInt() >= 35 ? 1 : 0;
        }
        assertTrue("the stand-in gives 杭州 rain days", rain > 0);
        assertEquals(rain + "天", text(root, R.id.tv_rainfall));
        days.findViewById(R.id.ll_rainfall).performClick();
        TrendActivity rainDays = follow(days, TrendActivity.class);
        assertEquals(rain, ((RecyclerView) rainDays.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("降雨日期", text(rainDays.findViewById(android.R.id.content), R.id.action_title));
        LineChart rainChart = days.findViewById(R.id.lc_rain);
        // The tap lands at width × 5.5 / count, the middle of slot 5 when the width is split
        // evenly. For 40 entries on 800 px, that is x = 110, so the hint names day 5.
        rainChart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rainChart.getWidth() * 5.5f / forty.size(), 10, 0));
        assertEquals("预计5天后出现降雨", text(root, R.id.tv_rain_hint));

        // The server's data has no hot day, so the hot-days screen shows its hint instead of a
        // list.
        assertEquals(0, hot);
        assertEquals("0天", text(root, R.id.tv_high_tem));
        days.findViewById(R.id.ll_high_tem).performClick();
        TrendActivity hotDays = follow(days, TrendActivity.class);
        assertEquals(View.VISIBLE, hotDays.findViewById(R.id.tv_hint).getVisibility());
        assertEquals("暂无高温日期", text(hotDays.findViewById(android.R.id.content), R.id.tv_hint));
    }
}
