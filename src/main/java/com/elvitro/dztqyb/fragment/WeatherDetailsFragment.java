/*
 * Shows one day's weather in detail. newInstance puts the day's bean under the "daily" argument.
 * onCreateView then inflates the layout and calls initView, initData and initEvent in that order,
 * so every view and adapter exists before initWeather fills them. initWeather copies the bean into
 * the header, moon, wind, 24-hour list, life-index grid and date rows, loads a feed ad and sends
 * an HTTP request whose reply fills the yi and ji rows. The stored dailyBean is also read later by
 * the calendar click and the life-index dialog.
 */
package com.elvitro.dztqyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.activities.calendar.CalendarActivity;
import com.elvitro.dztqyb.adapter.LifeIndexAdapter;
import com.elvitro.dztqyb.adapter.Weather24HoursAdapter;
import com.elvitro.dztqyb.bean.CalendarBean;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.MoonBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.bean.WeatherLifeIndex;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.DateUtil;
import com.elvitro.dztqyb.util.MyUtil;
import com.elvitro.dztqyb.view.AlignTextView;
import com.elvitro.dztqyb.view.LifeIndexDialog;
import com.elvitro.dztqyb.view.NoScrollRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeatherDetailsFragment extends BaseFragment {

    private TextView tvWeather;
    private TextView tvTemperature;
    private TextView tvHumidity;
    private TextView tvAir;
    private TextView tvUv;
    private TextView tvHpa;
    private TextView tvWindLevel;
    private TextView tvWindName;
    private TextView tvSun;
    private ImageView ivWeather;
    private LinearLayout llWeatherHpa;
    private FrameLayout flAd;
    private TextView tvWeaDaysTitle;
    private NoScrollRecyclerView rv24HourWeather;
    private Weather24HoursAdapter weather24HoursAdapter;
    private RecyclerView rvLifeIndex;
    private FrameLayout flAdBanner;
    private LifeIndexAdapter lifeIndexAdapter;

    private TextView tvYi;
    private TextView tvJi;
    private TextView tvMaleDate;
    private TextView tvFarmersDate;
    private LinearLayout llCalendar;
    /**
     * Set from outside through setTomWeatherBean and passed to the 24-hour adapter together with
     * the day's hours. It is still null unless it was set before initWeather runs.
     */
    private ManyWeatherDataBean tomWeatherBean;
    /**
     * Written by initWeather and read by the calendar click and the life-index dialog, so those
     * handlers only work after initWeather has run.
     */
    private ManyWeatherDataBean dailyBean;
    /**
     * Created on the first life-index tap and reused for later taps.
     */
    private LifeIndexDialog lifeIndexDialog;
    private TextView tv_month_set;
    private AlignTextView tv_month_det;
    private TextView tv_month_out;
    private TextView tv_moon;
    private LinearLayout ll_moon;
    private ImageView iv_month_picture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment manager adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_weather_details, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        tvWeather = view.findViewById(R.id.tv_weather);
        tvTemperature = view.findViewById(R.id.tv_temperature);
        tvHumidity = view.findViewById(R.id.tv_humidity);
        tvAir = view.findViewById(R.id.tv_air);
        tvUv = view.findViewById(R.id.tv_uv);
        tvHpa = view.findViewById(R.id.tv_hpa);
        tvWindLevel = view.findViewById(R.id.tv_wind_level);
        tvWindName = view.findViewById(R.id.tv_wind_name);
        tvSun = view.findViewById(R.id.tv_sun);
        ivWeather = view.findViewById(R.id.iv_weather);
        llWeatherHpa = view.findViewById(R.id.ll_weather_hpa);
        flAd = view.findViewById(R.id.fl_ad1);
        tvWeaDaysTitle = view.findViewById(R.id.tv_wea_days_title);
        rv24HourWeather = view.findViewById(R.id.rv_24_hour_weather);
        rvLifeIndex = view.findViewById(R.id.rv_life_index);
        flAdBanner = view.findViewById(R.id.fl_ad2);

        tvYi = view.findViewById(R.id.tv_yi);
        tvJi = view.findViewById(R.id.tv_ji);
        tvMaleDate = view.findViewById(R.id.tv_male_date);
        tvFarmersDate = view.findViewById(R.id.tv_farmers_date);
        llCalendar = view.findViewById(R.id.ll_calendar);
        tv_month_det = view.findViewById(R.id.tv_month_det);
        tv_month_out = view.findViewById(R.id.tv_month_out);
        tv_month_set = view.findViewById(R.id.tv_month_set);
        tv_moon = view.findViewById(R.id.tv_moon);
        iv_month_picture = view.findViewById(R.id.iv_month_picture);
        ll_moon = view.findViewById(R.id.ll_moon);

        // The 24-hour list scrolls sideways, while the life indexes sit in a grid of three
        // columns.
        weather24HoursAdapter = new Weather24HoursAdapter(getActivity());
        rv24HourWeather.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv24HourWeather.setAdapter(weather24HoursAdapter);

        lifeIndexAdapter = new LifeIndexAdapter();
        rvLifeIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvLifeIndex.setAdapter(lifeIndexAdapter);

        // Opens the calendar screen with the day's date string taken from the stored bean.
        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                intent.putExtra("date", dailyBean.getDate());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // This local bean hides the field. initWeather assigns the field, so the result is the
        // same.
        ManyWeatherDataBean dailyBean = (ManyWeatherDataBean) getArguments().getSerializable("daily");
        initWeather(dailyBean);
    }

    //传递明天的天气信息到此界面
    public void setTomWeatherBean(ManyWeatherDataBean tomWeatherBean) {
        // Must be called before initWeather for tomorrow's data to reach the 24-hour adapter.
        this.tomWeatherBean = tomWeatherBean;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lifeIndexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes straight from the adapter, so it indexes the list that
                // setNewData gave it last.
                WeatherLifeIndex weatherLifeIndex = lifeIndexAdapter.getData().get(position);
                skipToDetailInterface(weatherLifeIndex);
            }
        });
    }

    private void skipToDetailInterface(WeatherLifeIndex weatherLifeIndex) {
        if (lifeIndexDialog == null)
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        // The dialog's bottom line is built from the city plus the text already shown in the
        // weather and temperature views, so it matches whatever initWeather last displayed.
        lifeIndexDialog.setData(weatherLifeIndex.getTitle(), weatherLifeIndex.getLevel(), weatherLifeIndex.getDesc(), dailyBean.getCity() + " " + tvWeather.getText().toString() + " " + tvTemperature.getText().toString());
        lifeIndexDialog.show();
    }

    public void initWeather(ManyWeatherDataBean dailyBean) {
        try {
            // The bean is stored before the view check, so a call made before the view exists
            // still keeps the bean for the click handlers.
            this.dailyBean = dailyBean;
            // ivWeather is null until initView has run, so calls made that early return without
            // touching any view.
            if (ivWeather == null)
                return;
            tv_month_out.setText("月出：" + dailyBean.getMoonrise());
            tv_month_set.setText("月落：" + dailyBean.getMoonset());
            tv_moon.setText("" + dailyBean.getMoonPhrase());
            // An empty moonrise hides the whole moon block, but its texts have already been set
            // above.
            if (TextUtils.isEmpty(dailyBean.getMoonrise()))
                ll_moon.setVisibility(View.GONE);
            // The moon phrase is the key into a fixed map. For an unknown phrase the description
            // and picture keep their layout defaults.
            MoonBean moonBean = MoonBean.getMoonBeanMap().get(dailyBean.getMoonPhrase());
            if (moonBean != null) {
                tv_month_det.setText(moonBean.getContent());
                iv_month_picture.setImageResource(moonBean.getIcon());
            }
            // The same weather code gives a different icon depending on whether WeatherManager
            // reports night.
            ivWeather.setImageResource(MyUtil.getWeatherImage(dailyBean.getWea_img(), WeatherManager.isNight()));

            tvWeather.setText(dailyBean.getWea());
            // Shows the range as tem1 ~ tem2 followed by the shared temperature symbol.
            tvTemperature.setText(dailyBean.getTem1() + " ~ " + dailyBean.getTem2() + WeatherDataBean.getTemSymbol());
            tvSun.setText(dailyBean.getSunrise() + "/" + dailyBean.getSunset());

            //降水率
            if (!TextUtils.isEmpty(dailyBean.getRain())) {
                tvHpa.setText(dailyBean.getRain() + "%");
            }
            //湿度
            if (!TextUtils.isEmpty(dailyBean.getHumidity())) {
                tvHumidity.setText(dailyBean.getHumidity());
            }

            //紫外线指数
            if (!TextUtils.isEmpty(dailyBean.getUvDescription())) {
                tvUv.setText("" + dailyBean.getUvDescription());
            }

            //空气质量
            String airValue = "";
            // When air is empty, the fallback string "8" is used both for the level lookup and for
            // the number shown after the slash.
            if (TextUtils.isEmpty(dailyBean.getAir())) {
                airValue = "8";
            } else {
                airValue = dailyBean.getAir();
            }
            // Float.valueOf throws on text that is not a number. The catch below then skips every
            // step that follows, including the 24-hour list, the dates and the ad.
            tvAir.setText(WeatherManager.getAirLevel(Float.valueOf(airValue)) + "/" + airValue);

            String[] windArray = WeatherManager.getWindArray(dailyBean.getWin().toString());
            // With at least two parts, the first part is the direction and the second part's level
            // passes through getWindLevel twice. Otherwise the day's values come from the first
            // hourly entry.
            if (windArray != null && windArray.length > 1) {
                String wind = windArray[0];
                tvWindLevel.setText(wind + "风");
                tvWindName.setText(WeatherManager.getWindLevel(WeatherManager.getWindLevel(windArray[1])));
            } else {
                // An empty hours list makes get(0) throw, and that lands in the same catch.
                tvWindLevel.setText(dailyBean.getHours().get(0).getWin());
                tvWindName.setText(WeatherManager.getWindLevel(dailyBean.getHours().get(0).getWin_speed()));
            }

            // Feeds both days to the adapter so the hourly strip can run past midnight into
            // tomorrow's data.
            weather24HoursAdapter.setData(dailyBean, tomWeatherBean, dailyBean.getHours());
            lifeIndexAdapter.setNewData(dailyBean.getIndex());
            // Position 0 gets the "next 24 hours" title, 1 gets "tomorrow's 24 hours", and any
            // other value gets "that day's 24 hours".
            if (dailyBean.getSelectedPosition() == 0) {
                tvWeaDaysTitle.setText("未来24小时预报");
            } else if (dailyBean.getSelectedPosition() == 1) {
                tvWeaDaysTitle.setText("明天24小时预报");
            } else {
                tvWeaDaysTitle.setText("当天24小时预报");
            }
            // The date is expected as year-month-day joined by hyphens. A shorter split throws and
            // is caught.
            String[] split = dailyBean.getDate().split("-");
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, so a month part of 5 becomes index 4. The hour and
            // minute keep the current time.
            calendar.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
            String lunar = new DateUtil(calendar).toString();

            tvMaleDate.setText(split[1] + "月" + split[2] + "日");
            // DateUtil turns the solar calendar into its lunar text, which is shown after the
            // lunar label.
            tvFarmersDate.setText(" 农历" + lunar);
            // The yi and ji rows fill in later, when the request answers.
            getCalendar(dailyBean.getDate());

            // Each call makes a new AdManager and loads a feed ad into the first ad frame, so
            // every initWeather call requests another ad.
            loadExpressAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadExpressAd() {
        AdManager adManager = new AdManager();
        adManager.loadFeed(getActivity(), "0", 0, flAd);
    }

    /**
     * 接收activity传递的参数
     */
    public static WeatherDetailsFragment newInstance(ManyWeatherDataBean params) {
        WeatherDetailsFragment fragment = new WeatherDetailsFragment();
        Bundle args = new Bundle();
        // The bean goes in as Serializable, so the arguments can be restored after the fragment is
        // recreated, and initData reads it back under the same key.
        args.putSerializable("daily", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getCalendar(String date) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        // The date string is sent as the only query parameter. The listener reads the reply as a
        // JSON string.
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(map).setUrl("http://apia.yikeapi.com/wannianli/").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                String str = (String) result;
                // Gson maps the JSON fields onto CalendarBean. The empty string prefix makes null
                // values show as "null" instead of throwing.
                CalendarBean calendarBean = new Gson().fromJson(str, CalendarBean.class);
                if (calendarBean != null) {
                    tvYi.setText("" + calendarBean.getYi());
                    tvJi.setText("" + calendarBean.getJi());
                }
            }

            // Errors are ignored, so the yi and ji rows keep their layout text.
            @Override
            public void onError(String str) {

            }
        });
    }

}
