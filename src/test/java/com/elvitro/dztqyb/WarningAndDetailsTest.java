/*
 * Tests the alarm and day-detail screens opened from the home pages. WarningActivity shows one
 * page per alarm, with dots that follow the selection and are hidden for a single alarm. Tapping a
 * day in the home list opens WeatherDetManagerActivity on that day; the same intent given to
 * LRWeatherDetManagerActivity must give identical tabs and pages. From a day page,
 * CalendarActivity opens on that date and follows date picks. Expected values come from the
 * service's own answers.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.activities.LRWeatherDetManagerActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.activities.WarningActivity;
import com.elvitro.dztqyb.activities.WeatherDetManagerActivity;
import com.elvitro.dztqyb.activities.calendar.CalendarActivity;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.util.MyUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.Test;

import weatherservice.WeatherServer;

public class WarningAndDetailsTest extends AppTestBase {

    /**
     * Returns the drawable resource id an ImageView's current drawable was created from, so
     * background changes can be compared by id.
     */
    private static int drawableOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void alarmsGetOnePageEachWithDotsFollowingSwipe() {
        // The alarm fixtures give 杭州 two alarms and 北京 one; the page and dot counts below depend
        // on this.
        assertEquals(2, WeatherServer.alarmCount("杭州"));
        MainActivity home = openHome();
        page(home, 0).getView().findViewById(R.id.warning_layout).performClick();
        WarningActivity warning = follow(home, WarningActivity.class);
        ViewPager pager = warning.findViewById(R.id.view_pager);
        LinearLayout dots = warning.findViewById(R.id.ll_point);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        // Initially only the first dot is selected; after the swipe the selection moves to the
        // second dot.
        assertEquals(R.drawable.day_point_selected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(1);
        idle();
        assertEquals(R.drawable.day_point_unselected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.day_point_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertTrue(text(pager.getChildAt(0), R.id.tv_title).endsWith("预警"));
        assertTrue(text(pager.getChildAt(0), R.id.tv_content).contains("杭州"));
        for (int i = 0; i < 2; i++) {
            // A positive height shows each alarm's content was laid out, not just created.
            assertTrue(pager.getChildAt(i).findViewById(R.id.tv_content).getHeight() > 0);
        }

        assertEquals(1, WeatherServer.alarmCount("北京"));
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Waits until the second city's page shows its alarm text, so the tap opens a loaded
        // warning.
        waitFor(() -> text(page(home, 1).getView(), R.id.warning_deteil).endsWith("预警"));
        page(home, 1).getView().findViewById(R.id.warning_layout).performClick();
        WarningActivity single = follow(home, WarningActivity.class);
        // With one alarm the dots are hidden entirely.
        assertEquals(View.GONE, single.findViewById(R.id.ll_point).getVisibility());
        View alarm = ((ViewPager) single.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(text(alarm, R.id.tv_content).contains("北京"));
        assertTrue(alarm.findViewById(R.id.tv_content).getHeight() > 0);
    }

    /**
     * Waits until the day list has more than two rows, then taps the third one (index 2) and
     * follows to the detail activity.
     */
    private static WeatherDetManagerActivity openThirdDay(MainActivity home) {
        View page = page(home, 0).getView();
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_many_days)).getChildCount() > 2);
        ((RecyclerView) page.findViewById(R.id.rv_many_days)).getChildAt(2).performClick();
        return follow(home, WeatherDetManagerActivity.class);
    }

    @Test
    public void dayDetailsOpenOnTappedDayAndBothVersionsShowTheSamePages() throws Exception {
        MainActivity home = openHome();
        WeatherDetManagerActivity details = openThirdDay(home);
        JsonArray week = service("/api?version=v91&lng=120.16&lat=30.27").getAsJsonArray("data");
        // Both versions are checked with the same intent, so every assertion below must hold for
        // each.
        for (android.app.Activity activity : new android.app.Activity[]{details,
                start(LRWeatherDetManagerActivity.class, details.getIntent())}) {
            TabLayout tabs = activity.findViewById(R.id.tab_view);
            ViewPager pager = activity.findViewById(R.id.view_pager);
            // There are seven tabs, and the pager opens on the tapped index 2.
            assertEquals(7, tabs.getTabCount());
            assertEquals(2, pager.getCurrentItem());
            // The first two tabs use fixed labels. Later tabs show the data's weekday with 星期
            // replaced by 周.
            assertEquals("今天", text(tabs.getTabAt(0).getCustomView(), R.id.tv_week));
            assertEquals("明天", text(tabs.getTabAt(1).getCustomView(), R.id.tv_week));
            assertEquals(week.get(2).getAsJsonObject().get("week").getAsString().replace("星期", "周"),
                    text(tabs.getTabAt(2).getCustomView(), R.id.tv_week));
            assertTrue(text(activity.findViewById(android.R.id.content), R.id.tv_title_text).startsWith("杭州市"));

            View third = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
            assertEquals(week.get(2).getAsJsonObject().get("wea").getAsString(), text(third, R.id.tv_weather));
            assertEquals("当天24小时预报", text(third, R.id.tv_wea_days_title));
            // The expected background resolves the wea_img code to a drawable name through
            // getWeatherDetailbBag and then to an id, and it must change when the page changes.
            String bg = MyUtil.getWeatherDetailbBag(week.get(2).getAsJsonObject().get("wea_img").getAsString());
            assertEquals(activity.getResources().getIdentifier(bg, "drawable", activity.getPackageName()), drawableOf(activity.findViewById(R.id.iv_bg)));

            pager.setCurrentItem(0);
            idle();
            bg = MyUtil.getWeatherDetailbBag(week.get(0).getAsJsonObject().get("wea_img").getAsString());
            assertEquals(activity.getResources().getIdentifier(bg, "drawable", activity.getPackageName()), drawableOf(activity.findViewById(R.id.iv_bg)));
            // Day 0's section title differs from the other days' 当天24小时预报.
            assertEquals("未来24小时预报", text(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), R.id.tv_wea_days_title));
        }
    }

    @Test
    public void calendarOpenedFromDayShowsThatDateAndFollowsPicks() throws Exception {
        MainActivity home = openHome();
        WeatherDetManagerActivity details = openThirdDay(home);
        // BEAN_DATA carries the whole forecast list; index 2 is the day that was tapped.
        ManyWeatherDataBean day = ((ManyWeatherDataBean) details.getIntent().getSerializableExtra("BEAN_DATA")).getData().get(2);
        ViewPager pager = details.findViewById(R.id.view_pager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.ll_calendar).performClick();
        CalendarActivity calendar = follow(details, CalendarActivity.class);
        View root = calendar.findViewById(android.R.id.content);
        // The yyyy-MM-dd date is split, and parseInt drops leading zeros, so "2026-03-05" must
        // appear as 2026年3月5日.
        String[] ymd = day.getDate().split("-");
        // The yi text arrives from a request, so the date is checked only once it has loaded.
        waitFor(() -> text(root, R.id.tv_yi).length() > 0);
        assertTrue(text(root, R.id.tv_date).startsWith(Integer.parseInt(ymd[0]) + "年" + Integer.parseInt(ymd[1]) + "月" + Integer.parseInt(ymd[2]) + "日"));
        assertEquals("宜：" + service("/wannianli/?date=" + day.getDate()).get("yi").getAsString(), text(root, R.id.tv_yi));

        ((android.widget.DatePicker) calendar.findViewById(R.id.date_picker)).updateDate(2026, java.util.Calendar.FEBRUARY, 17);
        // Picking a date refreshes the header, the lunar line and the ji text; the ji text is
        // awaited because it loads later.
        waitFor(() -> text(root, R.id.tv_date).startsWith("2026年2月17日"));
        assertEquals("农历正月初一", text(root, R.id.tv_lunar));
        String ji = "忌：" + service("/wannianli/?date=2026-02-17").get("ji").getAsString();
        waitFor(() -> text(root, R.id.tv_ji).equals(ji));

        // Started without an intent, the calendar shows the current year and month.
        CalendarActivity today = start(CalendarActivity.class, null);
        assertTrue(text(today.findViewById(android.R.id.content), R.id.tv_date).startsWith(
                java.time.LocalDate.now().getYear() + "年" + java.time.LocalDate.now().getMonthValue() + "月"));
    }
}
