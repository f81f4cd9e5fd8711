/*
 * Shows a calendar-style weather view for the city currently selected in WeatherManagerFragment.
 * initView builds one day entry for each date from the Sunday of the current week through 39 days
 * past today, then pads the list to a multiple of 21. It splits the list into 21-day, seven-column
 * pages inside a ViewPager, with dot indicators and back/next buttons. initDay runs from
 * onCreateView and from setUserVisibleHint; when the city or province has changed it starts a
 * chain of requests. The chain is an optional spot request, then a short forecast, then a 40-day
 * forecast; their merged results replace the entries from today onward and feed two line charts
 * and the day counters. updateDate fills the header for the chosen day and requests that day's
 * almanac.
 */
package com.elvitro.dztqyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.haibin.calendarview.LunarCalendar;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.activities.TrendActivity;
import com.elvitro.dztqyb.activities.calendar.CalendarActivity;
import com.elvitro.dztqyb.adapter.ViewPage2ViewAdapter;
import com.elvitro.dztqyb.adapter.WeatherDayAdapter;
import com.elvitro.dztqyb.bean.CalendarBean;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.Weather24HoursBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.DateUtil;
import com.elvitro.dztqyb.util.DisplayUtil;
import com.elvitro.dztqyb.util.LogUtil;
import com.elvitro.dztqyb.util.MyUtil;
import com.elvitro.dztqyb.util.ToastUtil;
import com.elvitro.dztqyb.view.LineChart;
import com.elvitro.dztqyb.view.LineValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Most state lives in package-private or public fields that several callbacks share. The field pos
 * links the grid built in initView to the index where fetched forecasts are written back.
 */
public class DayFragment extends Fragment implements View.OnClickListener {
    public String mShowCityName;
    FrameLayout flNextMonth;
    FrameLayout flBackMonth;
    TextView mTextMonthDay;
    TextView mTextCurrentDay;
    LinearLayout llMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    RelativeLayout mRelativeTool;
    TextView tvTitle;
    ViewPager viewPager;
    int page;
    ArrayList<RecyclerView> recyclerViews;
    LinearLayout ll_point;
    ArrayList<View> viewList;
    ViewPage2ViewAdapter viewPage2ViewAdapter;
    /**
     * Every day cell across all pages, in date order; page i shows indices i*21 up to (i+1)*21.
     */
    ArrayList<ManyWeatherDataBean> weatherDataBeans;

    LinearLayout ll_calendar;

    private String date;
    private boolean isScrollTouch;
    private int mYear;
    private int curMonth = 0;
    private int curYear = -1;

    private ImageView iv_weather;
    private TextView tv_temperature;
    private TextView tv_weather;
    private TextView tv_day;
    private TextView tv_air;
    private ImageView iv_back;
    private View layoutView;
    private LineChart lc_tem;
    private LineChart lc_rain;

    private TextView tv_high_tem;
    private TextView tv_low_tem;
    private TextView tv_rainfall;
    private TextView tv_heat_up;
    private TextView tv_cool;
    private TextView tv_snow;
    private LinearLayout ll_rainfall;
    private LinearLayout ll_heat_up;
    private LinearLayout ll_cool;
    private LinearLayout ll_snow;
    private TextView tv_rain;
    private TextView tv_tem_day;
    private TextView tv_tem_hint2;
    private TextView tv_rain_hint;
    private TextView tv_tem_hint;
    private ScrollView scroll_view;
    private ImageView iv_tem;
    private ImageView iv_rain;
    private LinearLayout ll_high_tem;
    private LinearLayout ll_low_tem;
    private FrameLayout flCurrent;
    private FrameLayout flAd1;
    private FrameLayout fl_ad_banner;
    private TextView tvWeek;
    private TextView tvFarmersDate;
    private TextView tvJi;
    private TextView tvYi;

    /**
     * Views must be looked up in initView before initDay runs, because the network callbacks and
     * updateDate write into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_day, container, false);
        initView();
        initEvent();
        return layoutView;
    }

    /**
     * Passes true, but initDay ignores its argument and refreshes only when the selected city
     * differs from the stored one.
     */
    private void initEvent() {
        initDay(true);
    }

    /**
     * Builds the day list first, then one grid page and one dot per 21 days. It wires paging and
     * the month buttons, then loads the banner ad.
     */
    private void initView() {
        flNextMonth = layoutView.findViewById(R.id.fl_next_month);
        flBackMonth = layoutView.findViewById(R.id.fl_back_month);
        mTextMonthDay = layoutView.findViewById(R.id.tv_month_day);
        llMonthDay = layoutView.findViewById(R.id.ll_month_day);
        mTextYear = layoutView.findViewById(R.id.tv_year);
        mTextLunar = layoutView.findViewById(R.id.tv_lunar);
        mRelativeTool = layoutView.findViewById(R.id.rl_tool);
        mTextCurrentDay = layoutView.findViewById(R.id.tv_current_day);
        tvWeek = layoutView.findViewById(R.id.tv_week);
        tvFarmersDate = layoutView.findViewById(R.id.tv_farmers_date);
        tvYi = layoutView.findViewById(R.id.tv_yi);
        tvJi = layoutView.findViewById(R.id.tv_ji);
        flAd1 = layoutView.findViewById(R.id.fl_ad1);

        tvTitle = layoutView.findViewById(R.id.tv_title);
        viewPager = layoutView.findViewById(R.id.view_pager);
        ll_point = layoutView.findViewById(R.id.ll_point);
        iv_weather = layoutView.findViewById(R.id.iv_weather);
        tv_temperature = layoutView.findViewById(R.id.tv_temperature);
        tv_weather = layoutView.findViewById(R.id.tv_weather);
        tv_day = layoutView.findViewById(R.id.tv_day);
        tv_air = layoutView.findViewById(R.id.tv_air);

        fl_ad_banner = layoutView.findViewById(R.id.fl_ad_banner);

        iv_back = layoutView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity, so the back icon leaves the whole screen rather
                // than only this fragment.
                getActivity().finish();
            }
        });


        flCurrent = layoutView.findViewById(R.id.fl_current);
        flCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        weatherDataBeans = new ArrayList<>();
        //得到当前日期
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_YMD);
        String week = DateUtil.dateToWeek(currentDate);
        // The array is Sunday-first, so a weekday's index equals the number of days since Sunday,
        // e.g. Wednesday gives 3.
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i].equals(week)) {
                pos = i;
            }
        }
        // Adds the earlier days of this week, oldest first (pos days back down to 1 day back).
        // These get isAfter false, so their cells ignore taps.
        if (pos > 0) {
            for (int i = 0; i < pos; i++) {
                //得到本周内当前日期之前的日期
                String beforeDate = DateUtil.beforeAfterDate(pos - i, false);
                ManyWeatherDataBean beforeBean = getDay(beforeDate, false, i);
                weatherDataBeans.add(beforeBean);
            }
        }

        // The pre-increment makes pos one past today's index: on a Wednesday pos becomes 4 and
        // today sits at index 3. Later code relies on today being at pos - 1.
        ManyWeatherDataBean currentDateBean = getDay(currentDate, true, ++pos);
        currentDateBean.setCurDate(true);
        weatherDataBeans.add(currentDateBean);

        // Shows today in the header before any forecast has arrived, so only calendar fields are
        // available at this point.
        updateDate(currentDateBean);
        for (int i = 0; i < 39; i++) {
            //得到当前日期之后39天的日期
            String afterDate = DateUtil.beforeAfterDate(i + 1, true);
            ManyWeatherDataBean afterBean = getDay(afterDate, true, i);
            weatherDataBeans.add(afterBean);
        }

        viewList = new ArrayList<>();
        recyclerViews = new ArrayList<>();
        // The list holds pos + 39 entries. A Tuesday gives 42, which fills exactly two pages;
        // every other weekday leaves a partial last page.
        if(weatherDataBeans.size() % 21 == 0){
            page=weatherDataBeans.size()  / 21;
        }else{
            page=weatherDataBeans.size()  / 21 + 1;
            // num is the number of empty slots on the last page. On a Wednesday, 43 entries leave
            // 43 - 42 = 1 on page three, so num = 20.
            int num =21 -(weatherDataBeans.size() - weatherDataBeans.size()/21*21);
            // This local shadows the field. size - this.pos + 1 equals 40, the first day offset
            // after the 39 already added. On a Wednesday, 43 - 4 + 1 = 40, so padding covers days
            // 40 to 59 after today.
            int pos = weatherDataBeans.size() - this.pos + 1;
            for (int i = 0; i < num; i++) {
                //补齐最后一页的日期
                String afterDate = DateUtil.beforeAfterDate(pos + i, true);
                // Padding days are created with isAfter false, so tapping them does nothing.
                ManyWeatherDataBean afterBean = getDay(afterDate, false, i+weatherDataBeans.size()-1);
                weatherDataBeans.add(afterBean);
            }
        }
        // recyclerViews and viewList receive one element per page in the same order, so a
        // ViewPager position indexes both.
        for (int i = 0; i < page; i++) {
            View point = new View(getActivity());
            // Each indicator is a 5dp square with a 5dp gap to its right; setPoint later swaps its
            // background to mark the visible page.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 5));
            params.rightMargin = DisplayUtil.dip2px(getActivity(), 5);
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.day_point_unselected);
            ll_point.addView(point);


            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_day, null);
            RecyclerView recyclerView = view.findViewById(R.id.rv_day);
            // Turning off nested scrolling leaves vertical scrolling to the enclosing layout
            // instead of the grid.
            recyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
            recyclerView.setLayoutManager(gridLayoutManager);

            WeatherDayAdapter dayAdapter = new WeatherDayAdapter();
            ArrayList<ManyWeatherDataBean> subWeatherDataBeans = new ArrayList<>();
            // If anything here throws, the page is left out of both recyclerViews and viewList
            // together, so those two lists stay aligned.
            try {
                if(i == page-1 && weatherDataBeans.size() % 21 !=0){
                    for (int j = i * 21; j < weatherDataBeans.size(); j++) {
                        subWeatherDataBeans.add(weatherDataBeans.get(j));
                    }
                }else{
                    for (int j = i * 21; j < (i + 1) * 21; j++) {
                        subWeatherDataBeans.add(weatherDataBeans.get(j));
                    }
                }

                dayAdapter.setNewData(subWeatherDataBeans);
                dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ManyWeatherDataBean weatherDataBean = dayAdapter.getItem(position);
                        // Only today and later days (isAfter true) can be selected; taps on
                        // earlier days of the week and on padding do nothing.
                        if (!weatherDataBean.isAfter()) {
                            return;
                        }

                        // Clears the selection on every page first, so at most one cell across the
                        // whole pager stays highlighted.
                        for (int j = 0; j < viewList.size(); j++) {
                            WeatherDayAdapter pageAdapter = (WeatherDayAdapter) recyclerViews.get(j).getAdapter();
                            pageAdapter.setCurPos(-1);
                        }
                        dayAdapter.setCurPos(position);
                        updateDate(dayAdapter.getItem(position));
                    }

                });
                // The first page starts with today selected. pos is at least 1 after the increment
                // above, so this always selects index pos - 1.
                if (i == 0) {
                    dayAdapter.setCurPos(pos > 0 ? pos - 1 : pos);
                }
                // The tag keeps this page's slice; getManySiShiDaysWeather replaces it with the
                // merged slice.
                recyclerView.setTag(subWeatherDataBeans);
                recyclerView.setAdapter(dayAdapter);

                recyclerViews.add(recyclerView);
                viewList.add(view);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        viewPage2ViewAdapter = new ViewPage2ViewAdapter(getActivity(), viewList);
        viewPager.setAdapter(viewPage2ViewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the page's selection, then reselects today on page 0 or the first cell on
                // any other page, and shows that day in the header.
                WeatherDayAdapter pageAdapter = (WeatherDayAdapter) recyclerViews.get(position).getAdapter();
                pageAdapter.setCurPos(-1);
                if (position == 0) {
                    pageAdapter.setCurPos(pos > 0 ? pos - 1 : pos);
                    updateDate(pageAdapter.getItem(pageAdapter.getCurPos()));
                } else {
                    pageAdapter.setCurPos(0);
                }
                // On page 0 this repeats the call just above with the same item; on other pages it
                // shows the first day of the page.
                updateDate(pageAdapter.getItem(pageAdapter.getCurPos()));
                // curMonth holds the visible page index. The button handlers read it, and it is
                // kept in step here when the page changes by swiping.
                curMonth = position;
                setPoint(position);

                // Both buttons are re-enabled, then greyed to 0.3 alpha and disabled at the
                // matching end, so a single-page pager disables both.
                flNextMonth.setAlpha(1f);
                flNextMonth.setEnabled(true);
                flBackMonth.setAlpha(1f);
                flBackMonth.setEnabled(true);
                if (curMonth == 0) {
                    flBackMonth.setAlpha(0.3f);
                    flBackMonth.setEnabled(false);
                }
                if (curMonth == page - 1) {
                    flNextMonth.setAlpha(0.3f);
                    flNextMonth.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setPoint(0);

        // The pager opens on page 0, so going back starts disabled.
        flBackMonth.setAlpha(0.3f);
        flBackMonth.setEnabled(false);
        flBackMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps curMonth to 0 before moving. setCurrentItem also triggers onPageSelected,
                // which sets the button states again.
                if (curMonth > 0) {
                    curMonth--;

                }
                if (curMonth == 0) {
                    flBackMonth.setAlpha(0.3f);
                    flBackMonth.setEnabled(false);
                }
                viewPager.setCurrentItem(curMonth);
                flNextMonth.setAlpha(1f);
                flNextMonth.setEnabled(true);
            }
        });
        flNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as going back, but clamped to the last page index, page - 1.
                if (curMonth < page - 1) {
                    curMonth++;
                }

                if (curMonth == page - 1) {
                    flNextMonth.setAlpha(0.3f);
                    flNextMonth.setEnabled(false);
                }
                viewPager.setCurrentItem(curMonth);
                flBackMonth.setAlpha(1f);
                flBackMonth.setEnabled(true);
            }
        });

        loadExpressAd();
    }

    /**
     * True only when a spot response has been stored and the saved location type is 1002;
     * getManyDaysWeather then overlays spot values onto the forecast.
     */
    private boolean isUpdateSpot() {
        return mSpotWeatherDataBeans != null && 1002 == CityManage.getLocationType();
    }

    /**
     * Short-range forecast from the first request; getManySiShiDaysWeather reads it after it has
     * been set here.
     */
    ManyWeatherDataBean myWeatherDataBean;
    /**
     * Last spot response from getSpotWeather; it stays set after the city changes, so isUpdateSpot
     * can still see it.
     */
    ManyWeatherDataBean mSpotWeatherDataBeans;

    /**
     * First step of the forecast chain: requests the short-range forecast, optionally overlays
     * spot data, then always calls getManySiShiDaysWeather on a parsed response.
     */
    private void getManyDaysWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("version", "v91");
        parameters.put("ext", "hours,life,aqi");
        // When coordinates apply (see isSpot), the request is made by longitude and latitude with
        // the gaode point type; otherwise by city name, plus province when one is known.
        if (isSpot()) {
            parameters.put("lng", longitude);
            parameters.put("lat", latitude);
            parameters.put("point", "gaode");
        } else {
            parameters.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                parameters.put("province", mProvinces);
            }
        }
        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(parameters));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(parameters).setUrl("https://v0.yiketianqi.com/api").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                myWeatherDataBean = new Gson().fromJson((String) data, ManyWeatherDataBean.class);
                if (myWeatherDataBean != null) {
                    // The overlay runs only when both lists have data and the spot list is not
                    // longer than the forecast, so forecastDay.get(i) stays in range.
                    if (isUpdateSpot() && !DataUtils.isListEmpty(myWeatherDataBean.getData())
                            && !DataUtils.isListEmpty(mSpotWeatherDataBeans.getData()) && mSpotWeatherDataBeans.getData().size() <= myWeatherDataBean.getData().size()) {
                        // Day i of the spot data overwrites weather, icons, day and night
                        // temperatures, wind speed and sunrise/sunset of forecast day i. Other
                        // forecast fields are kept.
                        for (int i = 0; i < mSpotWeatherDataBeans.getData().size(); i++) {
                            ManyWeatherDataBean spotDay = mSpotWeatherDataBeans.getData().get(i);
                            ManyWeatherDataBean forecastDay = myWeatherDataBean.getData().get(i);
                            LogUtil.e("datum", new Gson().toJson(spotDay));
                            forecastDay.setWea(spotDay.getWea());
                            forecastDay.setWea_img(spotDay.getWea_img());
                            forecastDay.setTem1(spotDay.getTem_day());
                            forecastDay.setTem2(spotDay.getTem_night());
                            forecastDay.setWea_night(spotDay.getWea_night());
                            forecastDay.setWea_day(spotDay.getWea_day());
                            forecastDay.setWea_day_img(spotDay.getWea_day_img());
                            forecastDay.setWea_night_img(spotDay.getWea_night_img());
                            forecastDay.setWin_speed(spotDay.getWin_speed());
                            forecastDay.setSunrise(spotDay.getSunrise());
                            forecastDay.setSunset(spotDay.getSunset());

                            if (!DataUtils.isListEmpty(spotDay.getHours())) {
                                // Copies hourly values for the shorter of the two hour lists: with
                                // 24 spot hours and 20 forecast hours, only the first 20 are
                                // overwritten.
                                int min = spotDay.getHours().size();
                                if (spotDay.getHours().size() >= forecastDay.getHours().size()) {
                                    min = forecastDay.getHours().size();
                                }
                                for (int j = 0; j < min; j++) {
                                    Weather24HoursBean spotHour = spotDay.getHours().get(j);
                                    Weather24HoursBean forecastHour = forecastDay.getHours().get(j);
                                    forecastHour.setHours(spotHour.getHours());
                                    forecastHour.setWea(spotHour.getWea());
                                    forecastHour.setWea_img(spotHour.getWea_img());
                                    forecastHour.setTem(spotHour.getTem());
                                    forecastHour.setWin(spotHour.getWin());
                                    forecastHour.setWin_speed(spotHour.getWin_speed());
                                }
                            }
                        }
                    }
                    // The 40-day request needs myWeatherDataBean, so it starts only after this
                    // response is parsed.
                    getManySiShiDaysWeather();
                }
            }

            @Override
            public void onError(String error) {
                // Errors only show a toast; the chain stops and the grid keeps its previous data.
                ToastUtil.showSystemToast(getActivity(), error);
            }
        });
    }

    /**
     * Second step: fetches the 40-day forecast and makes it the single list that fills the grid,
     * charts and counters from today onward.
     */
    private void getManySiShiDaysWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("version", "v31");
        parameters.put("ext", "hours,life,aqi");
        if (isSpot()) {
            parameters.put("lng", longitude);
            parameters.put("lat", latitude);
            parameters.put("point", "gaode");
        } else {
            parameters.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                parameters.put("province", mProvinces);
            }
        }
        Log.e("ManyDaysWeather", "getManyDaysWeather:" + new Gson().toJson(parameters));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(parameters).setUrl("https://v0.yiketianqi.com/api").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                ManyWeatherDataBean manyWeatherDataBean = new Gson().fromJson((String) data, ManyWeatherDataBean.class);
                if (manyWeatherDataBean != null && !DataUtils.isListEmpty(manyWeatherDataBean.getData())) {
                    // Walks the short-range days and puts each one into the same slot of the
                    // 40-day list. The result starts with the detailed days and continues with
                    // 40-day entries.
                    for (int i = 0; i < myWeatherDataBean.getData().size(); i++) {
                        ManyWeatherDataBean dataDTO = manyWeatherDataBean.getData().get(i);

                        // 温度无法解析为整数时改用40天数据中的温度
                        try {
                            int tem1 = Integer.valueOf(myWeatherDataBean.getData().get(i).getTem1());
                            int tem2 = Integer.valueOf(myWeatherDataBean.getData().get(i).getTem2());
                        } catch (Exception e) {
                            myWeatherDataBean.getData().get(i).setTem1(dataDTO.getTem1());
                            myWeatherDataBean.getData().get(i).setTem2(dataDTO.getTem2());
                        }
                        // Wind always comes from the 40-day entry, even for days kept from the
                        // short-range forecast.
                        myWeatherDataBean.getData().get(i).setWin(dataDTO.getWin());
                        manyWeatherDataBean.getData().set(i, myWeatherDataBean.getData().get(i));
                    }
                    for (int i = 0; i < manyWeatherDataBean.getData().size(); i++) {
                        ManyWeatherDataBean dataDTO = manyWeatherDataBean.getData().get(i);
                        // Entry 0 of the fetched list maps to today's cell at pos - 1. With today
                        // at index 3, entry 5 lands at index 8, five days later.
                        ManyWeatherDataBean day = weatherDataBeans.get(pos - 1 + i);

                        // The fetched bean takes over the cell, so the calendar fields built by
                        // getDay (date, lunar text, week text, clickability, position) are copied
                        // onto it first.
                        dataDTO.setAfter(day.isAfter());
                        dataDTO.setCurDate(day.isCurDate());
                        dataDTO.setDate(day.getDate());
                        dataDTO.setPos(day.getPos());
                        dataDTO.setYear(day.getYear());
                        dataDTO.setMonth(day.getMonth());
                        dataDTO.setDay(day.getDay());
                        dataDTO.setLunar(day.getLunar());
                        dataDTO.setWeekText(day.getWeekText());
                        weatherDataBeans.set(pos - 1 + i, dataDTO);
                    }

                    initChart(manyWeatherDataBean.getData());
                    // Re-slices the updated list into 21-day pages and hands each adapter its new
                    // slice, so cells show the fetched weather.
                    for (int i = 0; i < page; i++) {
                        WeatherDayAdapter pageAdapter = (WeatherDayAdapter) recyclerViews.get(i).getAdapter();
                        ArrayList<ManyWeatherDataBean> subWeatherDataBeans = new ArrayList<>();
                        if(i == page-1 && weatherDataBeans.size() % 21 !=0){
                            for (int j = i * 21; j < weatherDataBeans.size(); j++) {
                                subWeatherDataBeans.add(weatherDataBeans.get(j));
                            }
                        }else{
                            for (int j = i * 21; j < (i + 1) * 21; j++) {
                                subWeatherDataBeans.add(weatherDataBeans.get(j));
                            }
                        }
                        recyclerViews.get(i).setTag(subWeatherDataBeans);
                        pageAdapter.setNewData(subWeatherDataBeans);
                    }
                    // Refreshes the header with the cell selected on the visible page, so it now
                    // shows forecast values too.
                    WeatherDayAdapter pageAdapter = (WeatherDayAdapter) recyclerViews.get(viewPager.getCurrentItem()).getAdapter();
                    updateDate(pageAdapter.getItem(pageAdapter.getCurPos()));
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
            }
        });
    }

    /**
     * Fills both line charts and the rain, snow, hot and cold day counters from the merged list.
     * View lookups and listeners are set up only on the first call.
     */
    private void initChart(ArrayList<ManyWeatherDataBean> list) {
        // lc_tem doubles as a first-call flag: every lookup and listener below is set up once and
        // reused on later refreshes.
        if (lc_tem == null) {
            lc_tem = layoutView.findViewById(R.id.lc_tem);
            lc_rain = layoutView.findViewById(R.id.lc_rain);
            tv_high_tem = layoutView.findViewById(R.id.tv_high_tem);
            tv_low_tem = layoutView.findViewById(R.id.tv_low_tem);
            tv_rainfall = layoutView.findViewById(R.id.tv_rainfall);
            tv_heat_up = layoutView.findViewById(R.id.tv_heat_up);
            tv_cool = layoutView.findViewById(R.id.tv_cool);
            tv_snow = layoutView.findViewById(R.id.tv_snow);

            tv_rain = layoutView.findViewById(R.id.tv_rain);
            tv_tem_day = layoutView.findViewById(R.id.tv_tem_day);
            tv_tem_hint2 = layoutView.findViewById(R.id.tv_tem_hint2);
            tv_rain_hint = layoutView.findViewById(R.id.tv_rain_hint);
            tv_tem_hint = layoutView.findViewById(R.id.tv_tem_hint);
            scroll_view = layoutView.findViewById(R.id.scroll_view);

            iv_tem = layoutView.findViewById(R.id.iv_tem);
            iv_rain = layoutView.findViewById(R.id.iv_rain);
            //点击显示日历
            ll_calendar = layoutView.findViewById(R.id.ll_calendar);
            ll_calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the calendar screen at the date selected on the visible page.
                    WeatherDayAdapter pageAdapter = (WeatherDayAdapter) recyclerViews.get(viewPager.getCurrentItem()).getAdapter();
                    Intent intent = new Intent(getActivity(), CalendarActivity.class);
                    intent.putExtra("date", pageAdapter.getItem(pageAdapter.getCurPos()).getDate());
                    startActivity(intent);
                }
            });
            ll_high_tem = layoutView.findViewById(R.id.ll_high_tem);
            ll_low_tem = layoutView.findViewById(R.id.ll_low_tem);
            ll_rainfall = layoutView.findViewById(R.id.ll_rainfall);
            ll_heat_up = layoutView.findViewById(R.id.ll_heat_up);
            ll_cool = layoutView.findViewById(R.id.ll_cool);
            ll_snow = layoutView.findViewById(R.id.ll_snow);
            ll_high_tem.setOnClickListener(onClickListener);
            ll_low_tem.setOnClickListener(onClickListener);
            ll_rainfall.setOnClickListener(onClickListener);
            ll_heat_up.setOnClickListener(onClickListener);
            ll_cool.setOnClickListener(onClickListener);
            ll_snow.setOnClickListener(onClickListener);
            tv_tem_day.setOnClickListener(onClickListener);
            tv_rain.setOnClickListener(onClickListener);
            iv_tem.setOnClickListener(onClickListener);
            iv_rain.setOnClickListener(onClickListener);

            lc_rain.setOnLineChartListener(new LineChart.OnLineChartListener() {
                @Override
                public void onDrawCall() {
                    // Reads rainDataBeans as filled by the latest initChart call, with text based
                    // on the chart's selected index. Index 0 reads today, 1 tomorrow, 2 the day
                    // after, and N otherwise reads N days later.
                    if (rainDataBeans.size() == 0) {
                        tv_rain_hint.setText("预计未来40天无降雨");
                        tv_rain.setVisibility(View.GONE);
                        iv_rain.setVisibility(View.GONE);
                    } else {
                        tv_rain.setVisibility(View.VISIBLE);
                        iv_rain.setVisibility(View.VISIBLE);

                        if (lc_rain.selectedPosition == 0) {
                            tv_rain_hint.setText("预计今天有降雨");
                        } else if (lc_rain.selectedPosition == 1) {
                            // With more than one rainy day, the text says rain starts on that day;
                            // with exactly one, it says rain falls on that day.
                            if (rainDataBeans.size() > 1) {
                                tv_rain_hint.setText("预计明天开始出现降雨");
                            } else {
                                tv_rain_hint.setText("预计明天有降雨");
                            }

                        } else if (lc_rain.selectedPosition == 2) {
                            if (rainDataBeans.size() > 1) {
                                tv_rain_hint.setText("预计后天开始出现降雨");
                            } else {
                                tv_rain_hint.setText("预计后天有降雨");
                            }
                        } else {
                            tv_rain_hint.setText("预计" + lc_rain.selectedPosition + "天后出现降雨");
                        }
                    }
                }
            });

            lc_rain.setType(1);

            lc_tem.setOnLineChartListener(new LineChart.OnLineChartListener() {
                @Override
                public void onDrawCall() {
                    // The average, highest and lowest values come from the chart after it has
                    // drawn, each followed by the temperature symbol and C.
                    tv_tem_hint.setText("未来40日平均气温" + lc_tem.averageTem + WeatherDataBean.getTemSymbol() + "C");
                    tv_tem_hint2.setText("最高温度" + lc_tem.maxTem + WeatherDataBean.getTemSymbol() + "C,最低温度" + lc_tem.minTem + WeatherDataBean.getTemSymbol() + "C");
                }
            });
        }

        // The counters are rebuilt from scratch on each refresh, so a new city's data does not add
        // to the old one.
        rainDataBeans.clear();
        snowDataBeans.clear();
        highTemDataBeans.clear();
        lowTemDataBeans.clear();
        heatUpDataBeans.clear();
        coolDataBeans.clear();
        int[] tems = new int[list.size()];
        ArrayList<LineValue> lineValues = new ArrayList<>();
        // Each day's tem1 and tem2 must be integer text, since Integer.valueOf throws on anything
        // else.
        for (int i = 0; i < list.size(); i++) {
            ManyWeatherDataBean weatherData = list.get(i);
            LineValue lineValue = new LineValue();
            lineValue.setTemHigh(Integer.valueOf(weatherData.getTem1()));
            lineValue.setTemLow(Integer.valueOf(weatherData.getTem2()));
            lineValue.setMonth(weatherData.getMonth());
            lineValue.setDay(weatherData.getDay());
            lineValue.setWea(weatherData.getWea());
            // Icons yu and lei both count as a rain day; xue counts as a snow day.
            if ("yu".equals(weatherData.getWea_img()) || "lei".equals(weatherData.getWea_img())) {
                rainDataBeans.add(weatherData);
            }
            if ("xue".equals(weatherData.getWea_img())) {
                snowDataBeans.add(weatherData);
            }

            // A high of 35 or more counts as a hot day and a low of 5 or less as a cold day. A day
            // at 36 and 4 counts in both lists.
            if (Integer.valueOf(weatherData.getTem1()) >= 35) {
                highTemDataBeans.add(weatherData);
            }

            if (Integer.valueOf(weatherData.getTem2()) <= 5) {
                lowTemDataBeans.add(weatherData);
            }
            lineValue.setWea_img(weatherData.getWea_img());
            lineValues.add(lineValue);
        }
        if (rainDataBeans.size() > 0) {
            tv_rainfall.setText(rainDataBeans.size() + "天");
        } else {
            tv_rainfall.setText("0天");
        }
        tv_rain.setText(rainDataBeans.size() + "天降雨");


        if (snowDataBeans.size() > 0) {
            tv_snow.setText(snowDataBeans.size() + "天");
        } else {
            tv_snow.setText("0天");
        }
        // The hot-day label is written after the cold-day label, so when both kinds exist the
        // label names hot days. This matches the order used by the click handler.
        if (lowTemDataBeans.size() > 0) {
            tv_low_tem.setText(lowTemDataBeans.size() + "天");
            tv_tem_day.setText(lowTemDataBeans.size() + "天低温");
        } else {
            tv_low_tem.setText("0天");
        }

        if (highTemDataBeans.size() > 0) {
            tv_high_tem.setText(highTemDataBeans.size() + "天");
            tv_tem_day.setText(highTemDataBeans.size() + "天高温");
        } else {
            tv_high_tem.setText("0天");
        }

        // The icon and label are hidden only when there are no hot and no cold days.
        if (lowTemDataBeans.size() == 0 && highTemDataBeans.size() == 0) {
            iv_tem.setVisibility(View.GONE);
            tv_tem_day.setVisibility(View.GONE);
        } else {
            iv_tem.setVisibility(View.VISIBLE);
            tv_tem_day.setVisibility(View.VISIBLE);
        }

        lc_rain.isInitSelected = false;
        // Both charts get the same values; setType(1) above is what sets the rain chart apart.
        lc_rain.updateData(lineValues);
        lc_tem.updateData(lineValues);


    }

    /**
     * The list is passed as an intent extra with a type code: 0 hot, 1 cold, 2 rain, 3 snow.
     */
    private void startTrendDay(ArrayList<ManyWeatherDataBean> data, int type) {
        Intent intent = new Intent(getActivity(), TrendActivity.class);
        intent.putExtra("BEAN_DATA", data);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /**
     * City identity used by initDay to detect a change; longitude and latitude come from the
     * "lat:lng" text in CityManage.
     */
    public String mCityName = "";
    public String mProvinces = "";
    public String longitude = null;
    public String latitude = null;
    private boolean isSwitchYear;

    /**
     * Coordinates are used only when both are set, the first city in WeatherManagerFragment is
     * selected, and the location type is not 1002.
     */
    private boolean isSpot() {
        return latitude!=null && longitude!=null && (WeatherManagerFragment.currentPosition == 0) && (1002 != CityManage.getLocationType());
    }

    public int curMonthPos = 0;

    /**
     * Writes one day into the header and weather card and starts the almanac request. Weather
     * fields change only when the bean has a weather icon, so calendar-only days leave the
     * previous weather showing.
     */
    public void updateDate(ManyWeatherDataBean date) {
        mTextYear.setText(String.valueOf(date.getYear()));
        mYear = Integer.valueOf(date.getYear());
        mTextMonthDay.setText(date.getYear() + "年" + date.getMonth() + "月");
        // The lunar label always reads today, whichever day is shown.
        mTextLunar.setText("今日");


        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month text "03" becomes index 2.
        calendar.set(Integer.valueOf(date.getYear()), Integer.valueOf(date.getMonth()) - 1, Integer.valueOf(date.getDay()));

        DateUtil dateUtil = new DateUtil(calendar);
        String result = dateUtil.toString();


        // Written first from DateUtil.getWeek and then replaced below with the weekday of the
        // chosen date.
        tvWeek.setText(DateUtil.getWeek());
        tvFarmersDate.setText(" 农历" + result);

        String time = date.getDate();
        String week = DateUtil.dateToWeek(time);
        tvWeek.setText(week);

        // Each header update starts an almanac request whose result fills yi and ji when it
        // arrives.
        getCalendar(time);

        tv_day.setText(date.getMonth() + "月" + date.getDay() + "日");

        if (!TextUtils.isEmpty(date.getAir())) {
            tv_air.setVisibility(View.VISIBLE);
            // The check above guarantees air is not empty here, so the air value itself is always
            // used.
            String air = TextUtils.isEmpty(date.getAir()) ? "8" : date.getAir();
            WeatherManager.setAirStationState(tv_air, DataUtils.formatIntegerNumber(air));
        } else {
            tv_air.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(date.getWea_img())) {
            iv_weather.setImageResource(MyUtil.getWeatherImage(date.getWea_img(), WeatherManager.isNight()));
            StringBuilder builder = new StringBuilder();
            builder.append(date.getWea());
            // getWin must not be null. The wind text is split by WeatherManager: element 0 becomes
            // the direction followed by 风, element 1 the level.
            if (!TextUtils.isEmpty(date.getWin().toString())) {
                builder.append(" | ");
                String[] windArr = WeatherManager.getWindArray(date.getWin().toString());
                if (windArr != null && windArr.length > 1) {
                    builder.append(windArr[0] + "风");
                    builder.append(WeatherManager.getWindLevel(windArr[1]));
                }
            }
            tv_weather.setText(builder.toString());

            // The first temperature is followed by the second, and only the second gets the
            // temperature symbol.
            tv_temperature.setText(date.getTem1() + " ~ " + date.getTem2() + WeatherDataBean.getTemSymbol());
        }
    }

    /**
     * After initView, pos - 1 is today's index in weatherDataBeans; the initial selection and the
     * forecast write-back both rely on this.
     */
    int pos = 0;

    /**
     * Builds a calendar-only cell from text of the form year-month-day split on "-". Year, month
     * and day keep their original text, and the lunar text is computed from the numbers.
     */
    private ManyWeatherDataBean getDay(String dateText, boolean isAfter, int pos) {
        String[] date = dateText.split("-");
        ManyWeatherDataBean weatherDataBean = new ManyWeatherDataBean();
        Integer year = Integer.valueOf(date[0]);
        Integer month = Integer.valueOf(date[1]);
        Integer day = Integer.valueOf(date[2]);
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        LunarCalendar.setupLunarCalendar(calendar);
        // The lunar text is stored only when it is not empty and its type is above 0; otherwise it
        // stays unset.
        if (!TextUtils.isEmpty(calendar.getLunar()) && calendar.getLunarType() > 0) {
            weatherDataBean.setLunar(calendar.getLunar());
        }
        weatherDataBean.setWeekText(DateUtil.dateToWeek(dateText));
        weatherDataBean.setDate(dateText);
        weatherDataBean.setYear(date[0]);
        weatherDataBean.setMonth(date[1]);
        weatherDataBean.setDay(date[2]);
        weatherDataBean.setAfter(isAfter);
        weatherDataBean.setPos(pos);
        return weatherDataBean;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initDay(isVisibleToUser);
    }

    /**
     * Reads the selected city from WeatherManagerFragment's static list. It updates the stored
     * identity and refreshes only when the name or province differs; any exception leaves things
     * as they are.
     */
    private void initDay(boolean isVisibleToUser) {
        try {
            CityManage cityManage = WeatherManagerFragment.mCityManageList.get(WeatherManagerFragment.currentPosition);
            //城市无变化时不刷新
            if (!mCityName.equals(cityManage.getCityName()) || !mProvinces.equals(cityManage.getProvinces())) {
                try {
                    if (!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                        // The text is split on ':' with latitude first. A malformed value is
                        // ignored and keeps the previous coordinates.
                        longitude = cityManage.getLocationLatLng().split(":")[1];
                        latitude = cityManage.getLocationLatLng().split(":")[0];
                    }
                } catch (Exception e) {

                }
                mCityName = cityManage.getCityName();
                mProvinces = cityManage.getProvinces();
                mShowCityName = cityManage.getShowCityName();
                tvTitle.setText("" + mShowCityName);

                refreshData(cityManage);
            }
        } catch (Exception e) {
        }
    }


    /**
     * pos must be below the number of dots; it is a pager position here.
     */
    public void setPoint(int pos) {
        for (int i = 0; i < ll_point.getChildCount(); i++) {
            View point = ll_point.getChildAt(i);
            point.setBackgroundResource(R.drawable.day_point_unselected);
        }
        ll_point.getChildAt(pos).setBackgroundResource(R.drawable.day_point_selected);
    }

    /**
     * Type 1002 cities get a spot request first, which then calls getManyDaysWeather; other cities
     * go straight to the forecast.
     */
    private void refreshData(CityManage cityManage) {
        if (1002 == cityManage.getType()) {
            getSpotWeather(cityManage);
        } else {
            getManyDaysWeather();
        }
    }

    /**
     * Requests spot data by city code and stores it for isUpdateSpot. The forecast chain continues
     * only on success.
     */
    private void getSpotWeather(CityManage cityManage) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("cityid", cityManage.getCode());
        Log.e("getSpotWeather", "" + cityManage.getCode());
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(parameters).setUrl("https://spot.yiketianqi.com/").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e("getSpotWeather", "getRealTimeWeather:" + data);
                mSpotWeatherDataBeans = new Gson().fromJson((String) data, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + data);
                getManyDaysWeather();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
            }
        });
    }

    /**
     * 加载模板广告
     */
    private void loadExpressAd() {
        // Fills the banner container with a feed ad through the ad library.
        new AdManager().loadFeed(getActivity(), "1", 30, new FrameLayout[]{fl_ad_banner});
    }

    /**
     * Filled by initChart and passed to TrendActivity by the click handler below.
     */
    private ArrayList<ManyWeatherDataBean> rainDataBeans = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> snowDataBeans = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> highTemDataBeans = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> lowTemDataBeans = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> heatUpDataBeans = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> coolDataBeans = new ArrayList<>();


    /**
     * Each counter opens the trend screen with its own list. The combined temperature icon and
     * label open hot days when there are any, otherwise cold days, and nothing when both are
     * empty.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_high_tem:
                    startTrendDay(highTemDataBeans, 0);
                    break;
                case R.id.ll_low_tem:
                    startTrendDay(lowTemDataBeans, 1);
                    break;

                case R.id.ll_rainfall:
                    startTrendDay(rainDataBeans, 2);
                    break;

                case R.id.ll_snow:
                    startTrendDay(snowDataBeans, 3);
                    break;
                case R.id.iv_tem:
                case R.id.tv_tem_day:
                    // The label names the hot days when there are any, so those open first.
                    if (highTemDataBeans.size() > 0) {
                        startTrendDay(highTemDataBeans, 0);
                    } else if (lowTemDataBeans.size() > 0) {
                        startTrendDay(lowTemDataBeans, 1);
                    }
                    break;
                case R.id.iv_rain:
                case R.id.tv_rain:
                    startTrendDay(rainDataBeans, 2);
                    break;

            }

        }
    };

    /**
     * Almanac lookup for the shown date; errors are ignored and the previous yi and ji text stays.
     */
    private void getCalendar(String date) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("date", date);
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(parameters).setUrl("http://apia.yikeapi.com/wannianli/").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                String str_data = (String) data;
                CalendarBean calendarBean = new Gson().fromJson(str_data, CalendarBean.class);
                // The "" prefix turns a null value into the text null rather than failing.
                if (calendarBean != null) {
                    tvYi.setText("" + calendarBean.getYi());
                    tvJi.setText("" + calendarBean.getJi());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
