/*
 * Shows a date picker with the chosen day's Gregorian and lunar dates, and fetches that day's yi
 * and ji lines from a web service. onCreate reads the "date" extra, falling back to today, splits
 * it and seeds the DatePicker. It then calls showDate once for the starting day. Every later pick
 * goes through the same showDate, which redraws the date lines and calls getCalendar. getCalendar
 * sends one request per call and fills tvYi and tvJi when the JSON reply parses.
 */
package com.elvitro.dztqyb.activities.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.CalendarBean;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.util.DateUtil;
import com.elvitro.dztqyb.util.TitleBarUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 万年历：显示 "date"（yyyy-MM-dd，没有时为今天）所在的月份，选中的日期显示农历和宜忌
 */
public class CalendarActivity extends AppCompatActivity {

    private TextView tvDate;
    private TextView tvLunar;
    private TextView tvYi;
    private TextView tvJi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        TitleBarUtil.setTransparencyStatusBar(this, true);
        tvDate = findViewById(R.id.tv_date);
        tvLunar = findViewById(R.id.tv_lunar);
        tvYi = findViewById(R.id.tv_yi);
        tvJi = findViewById(R.id.tv_ji);
        findViewById(R.id.action_back).setOnClickListener(v -> finish());

        String date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurrentDate(DateUtil.FORMAT_YMD);
        }
        // The date string must be in year-month-day form with "-" separators; fewer than three
        // parts or non-numeric parts make the parsing below throw.
        String[] split = date.split("-");
        DatePicker datePicker = findViewById(R.id.date_picker);
        // DatePicker months start at 0, so the month from the string is reduced by one here and
        // raised again in showDate.
        datePicker.init(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]),
                (view, year, month, day) -> showDate(year, month, day));
        // Draws the starting day directly rather than waiting for a change event, so the page is
        // filled before the user touches the picker.
        showDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
    }

    /**
     * month 从 0 开始
     */
    private void showDate(int year, int month, int day) {
        // Rebuilds the request date with zero padding, so month index 2 and day 7 become "-03-07".
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day are set, so the time of day stays at the current moment.
        calendar.set(year, month, day);
        tvDate.setText(year + "年" + (month + 1) + "月" + day + "日 " + DateUtil.dateToWeek(date));
        tvLunar.setText("农历" + new DateUtil(calendar).toString());
        // Every date change starts a new request; the yi and ji lines keep their old text until a
        // reply arrives.
        getCalendar(date);
    }

    private void getCalendar(String date) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        HttpAsyncTaskRequest.onWeatherGet(this, new HttpConfig.Builder().setMapParameter(map).setUrl("http://apia.yikeapi.com/wannianli/").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The reply is cast to String and parsed by Gson; an empty reply parses to null,
                // which the check below skips.
                CalendarBean calendarBean = new Gson().fromJson((String) result, CalendarBean.class);
                if (calendarBean != null) {
                    tvYi.setText("宜：" + calendarBean.getYi());
                    tvJi.setText("忌：" + calendarBean.getJi());
                }
            }

            // Errors are ignored, so the yi and ji lines keep whatever they showed before.
            @Override
            public void onError(String error) {
            }
        });
    }
}
