/*
 * Shows one city's weather page inside a parent WeatherManagerFragment pager and keeps that city's
 * stored record in step with what the page loads. Creating the view registers with EventBus, binds
 * views and adapters, and initEvent calls location(), which either waits for a location fix or
 * uses the page's CityManage record, then calls refreshData. The requests run as a chain: type
 * 1002 records fetch spot data first, then getRealTimeWeather fills the header through
 * initWeatherData and starts getManySiShiDaysWeather, whose result feeds getManyDaysWeather, which
 * merges both multi-day responses into the day, hour, life-index and moon sections. Results are
 * handed to the parent and other screens through static fields of WeatherManagerFragment, and
 * updateCityManage writes the record to the database through WeatherDBOperate. The list/curve
 * style toggle is broadcast as a CurveWeaStyleEvent, so every registered page switches together.
 */
package com.elvitro.dztqyb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.activities.LRAirDetailsActivity;
import com.elvitro.dztqyb.activities.LRArticleBrowserActivity;
import com.elvitro.dztqyb.activities.LRDayDetailsActivity;
import com.elvitro.dztqyb.activities.WarningActivity;
import com.elvitro.dztqyb.activities.WeatherDetManagerActivity;
import com.elvitro.dztqyb.activities.calendar.CalendarActivity;
import com.elvitro.dztqyb.adapter.LifeIndexAdapter;
import com.elvitro.dztqyb.adapter.LifeServiceAdapter;
import com.elvitro.dztqyb.adapter.ManyDaysCurveWeaAdapter;
import com.elvitro.dztqyb.adapter.ManyDaysWeatherAdapter;
import com.elvitro.dztqyb.adapter.Weather24HoursAdapter;
import com.elvitro.dztqyb.bean.CalendarBean;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.bean.CityManagerUpdateEvent;
import com.elvitro.dztqyb.bean.CurveWeaStyleEvent;
import com.elvitro.dztqyb.bean.JiangYuBean;
import com.elvitro.dztqyb.bean.LifeServiceBean;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.MoonBean;
import com.elvitro.dztqyb.bean.Weather24HoursBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.bean.WeatherLifeIndex;
import com.elvitro.dztqyb.common.MyPreferencesManager;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.PermissionManager;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.DateUtil;
import com.elvitro.dztqyb.util.ImageLoad;
import com.elvitro.dztqyb.util.LocationUtli;
import com.elvitro.dztqyb.util.LogUtil;
import com.elvitro.dztqyb.util.MyUtil;
import com.elvitro.dztqyb.util.SPUtils;
import com.elvitro.dztqyb.util.StringUtil;
import com.elvitro.dztqyb.util.ToastUtil;
import com.elvitro.dztqyb.util.play.SystemTTS;
import com.elvitro.dztqyb.util.play.TTS;
import com.elvitro.dztqyb.view.AlignTextView;
import com.elvitro.dztqyb.view.ClassicsHeader;
import com.elvitro.dztqyb.view.CommonDialog;
import com.elvitro.dztqyb.view.FullyLinearLayoutManager;
import com.elvitro.dztqyb.view.LifeIndexDialog;
import com.elvitro.dztqyb.view.LoacationLoadDialog;
import com.elvitro.dztqyb.view.NestedScrollRecyclerView;
import com.elvitro.dztqyb.view.NoScrollRecyclerView;
import com.elvitro.dztqyb.view.ScrollBottomScrollView;
import com.elvitro.dztqyb.view.SunriseSunsetView;
import com.elvitro.dztqyb.view.TemperatureTextView;
import com.elvitro.dztqyb.view.WeatherWarningDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends Fragment implements View.OnClickListener {

    private TextView mWeatherTypeTvToday;
    private TextView mWeatherTypeTvTomorrow;
    private TextView mTempLowTvToday;
    private TextView mTempLowTvTomorrow;
    /**
     * Curve-style multi-day adapter; it is fed a one-element list holding the whole merged
     * response, not one item per day.
     */
    ManyDaysCurveWeaAdapter daysWeatherAdapter;
    MyPreferencesManager.JSONPreference mJSONPreference;
    /**
     * Record for this page's city; initReuqestParam copies it into the request fields, and
     * updateCityManage may replace it with a new record before writing it to the database.
     */
    public CityManage cityManage;
    private LinearLayout tempLayout;

    /**
     * Marks a page that follows the device location; location(), initReuqestParam,
     * updateCityManage and onResume each take a different branch for it.
     */
    private boolean isLocation;
    /**
     * Response of the first multi-day request (version v31), kept so getManyDaysWeather can copy
     * wind and temperatures from it into the first seven days of the second response.
     */
    ManyWeatherDataBean myWeatherDataBean;

    /**
     * Street from the last location fix or the stored record; it is copied into
     * WeatherManagerFragment.street and shown in the life-index dialog.
     */
    public String street = "";
    public String mProvinces = "";
    private String[] mCountries;
    /**
     * Sent as the "city" request parameter; each request method returns early when it is empty,
     * and after a location fix it holds the adcode instead of a name.
     */
    public String mCityName = "";
    /**
     * Name shown in the parent's title, used to find this page's database row and spoken or shown
     * in dialogs.
     */
    public String mShowCityName = "";
    private String mWeatherCodes[];
    private ScrollBottomScrollView scrollView;
    private TextView tvNoRainyPrompt;
    private ImageView iv_month_picture;
    private TextView tv_moon;
    private ManyDaysWeatherAdapter manyDaysWeatherAdapter;
    private NoScrollRecyclerView rv24HourWeather;
    private TextView tv_month_set;
    private TextView tv_month_out;
    private TextView sunrise;
    private AlignTextView tv_month_det;
    public SmartRefreshLayout refreshLayout;
    private NoScrollRecyclerView rvCurveManyDays;
    private TextView tvLookWea;
    private TextView tvCurveWea;
    private TextView tvListWea;
    private RecyclerView rvManyDays;
    private RecyclerView rvLifeIndex;
    LifeIndexAdapter lifeIndexAdapter;
    private SunriseSunsetView sunView;
    private LinearLayout llSishi;
    /**
     * Image key last applied to the background and animation; setWeatherImage compares against it
     * to skip reloading the same picture.
     */
    private String weatherImage = "";
    private LinearLayout llBg;

    public String mCityCode = "";
    /**
     * Top margin for the refresh layout, read only in initView, so it must be set before the view
     * is created to take effect.
     */
    public int topHeight;
    private TextView tvYi;
    private TextView tvJi;
    private LinearLayout llCalendar;

    private TextView tvMaleDate;
    private TextView tvFarmersDate;
    private TextView sunset;
    private LinearLayout ll_moon;
    private TextView mWindTv;
    private TextView mHumidityTv;
    private LinearLayout warningLayout;
    private ImageView warningIcon;
    private TextView warningDeteil;
    private ImageView aqiIcon;
    private TextView mAqiTv;
    private ImageView ivBg;
    private TextView mUpdateTimeTv;
    private TemperatureTextView mTemperature1Iv;
    private TextView tvCurrentDate;
    private ImageView mWeatherTypeIvToday;
    private ImageView mWeatherTypeIvTomorrow;
    /**
     * Coordinates kept as strings, parsed from "lat:lng" text; assignmentData turns them into
     * doubles with Double.valueOf, so the default "0" becomes 0.0.
     */
    public String longitude = "0";
    public String latitude = "0";
    private LifeServiceAdapter mLifeServiceAdapter;
    private NestedScrollRecyclerView rvLifeService;

    public WeatherDataBean weatherDataBean;

    private Weather24HoursAdapter weather24HoursAdapter;
    private JiangYuBean jiangYuBean;
    private View aqiLayout;
    WeatherWarningDialog weatherWarningDialog;
    private List<LifeServiceBean> mLifeServiceBeans;
    /**
     * Index of this page in the parent pager; setCityName only updates the title when it equals
     * the parent's current item, and isSpot only sends coordinates for index 0.
     */
    private int currentPosition;
    private LifeIndexDialog lifeIndexDialog;
    private AnimationDrawable animationDrawable;
    private FrameLayout flAdBanner;
    private ImageView ivPlay;
    private FrameLayout flPlay;
    private boolean isPlayWeather;
    private LottieAnimationView lottieView;
    private FrameLayout flAd;
    /**
     * Title color handed to the parent through getTitleColor; it starts fully transparent (alpha
     * 0) and follows the scroll view's color callback.
     */
    private int titleColor = Color.argb(0, 33, 150, 243);
    LoacationLoadDialog loadDialog;
    /**
     * Backing list for the curve adapter; getManyDaysWeather clears it and adds the single merged
     * response on each load.
     */
    private ArrayList<ManyWeatherDataBean> manyDataBeans;
    /**
     * Day list of the latest merged response; it is the same list that
     * mManyWeatherDataBeans.getData() returns after a load.
     */
    private ArrayList<ManyWeatherDataBean> mWeatherDataBeans;
    /**
     * Set when the user is sent to the GPS settings, so the next onResume with GPS on runs
     * location() again.
     */
    private boolean isOpenGps;

    private WeatherManagerFragment managerFragment;

    /**
     * Day/night value used for the current background; -1 means none has been applied yet, so the
     * first setWeatherImage call always loads.
     */
    public int nightInt = -1;

    /**
     * A null cityManage leaves the field null. For a location page, location() then gives it an
     * unsaved record, shows the loading dialog and waits for a fix.
     */
    public static WeatherFragment getInstance(CityManage cityManage, boolean isLocation, int position) {
        WeatherFragment weatherFragment = new WeatherFragment();
        if (cityManage != null) {
            weatherFragment.cityManage = cityManage;
        }
        // The position is stored now but only compared with the parent's current item once the
        // view exists.
        weatherFragment.currentPosition = position;
        weatherFragment.isLocation = isLocation;
        return weatherFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);

        // Paired with unregister in onDestroy, so the page keeps receiving CurveWeaStyleEvent
        // posts while the fragment lives.
        EventBus.getDefault().register(this);

        // initView must run first: initEvent attaches listeners to the views it binds, and
        // location() inside initEvent may call refreshLayout.finishRefresh.
        initView(view);
        initEvent();
        //初始化数据
        initData();
        return view;
    }


    public void initView(View view) {
        manyDataBeans = new ArrayList<>();
        // The cast means this fragment expects a WeatherManagerFragment parent; setCityName and
        // onResume call methods on it.
        managerFragment = (WeatherManagerFragment) getParentFragment();

        rvLifeService = view.findViewById(R.id.rv_life_service);
        sunView = view.findViewById(R.id.sun_view);
        rv24HourWeather = view.findViewById(R.id.rv_24_hour_weather);
        scrollView = view.findViewById(R.id.scroll_view);
        rvManyDays = view.findViewById(R.id.rv_many_days);
        rvLifeIndex = view.findViewById(R.id.rv_life_index);
        lottieView = view.findViewById(R.id.lottie_view);
        rvCurveManyDays = view.findViewById(R.id.rv_curve_many_days);
        tvLookWea = view.findViewById(R.id.tv_look_wea);
        tvCurveWea = view.findViewById(R.id.tv_curve_wea);
        tvListWea = view.findViewById(R.id.tv_list_wea);
        tvMaleDate = view.findViewById(R.id.tv_male_date);
        tvFarmersDate = view.findViewById(R.id.tv_farmers_date);
        tvYi = view.findViewById(R.id.tv_yi);
        tvJi = view.findViewById(R.id.tv_ji);
        llCalendar = view.findViewById(R.id.ll_calendar);
        llBg = view.findViewById(R.id.ll_bg);
        tempLayout = view.findViewById(R.id.temp_layout);
        tv_month_det = view.findViewById(R.id.tv_month_det);
        tv_month_out = view.findViewById(R.id.tv_month_out);
        tv_month_set = view.findViewById(R.id.tv_month_set);
        tv_moon = view.findViewById(R.id.tv_moon);
        iv_month_picture = view.findViewById(R.id.iv_month_picture);
        ll_moon = view.findViewById(R.id.ll_moon);

        mLifeServiceAdapter = new LifeServiceAdapter();
        // Life services show in three columns, filled once from the fixed list of
        // LifeServiceBean.getList(); the click handler in initEvent indexes the same list.
        rvLifeService.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvLifeService.setAdapter(mLifeServiceAdapter);
        mLifeServiceBeans = new LifeServiceBean().getList();
        mLifeServiceAdapter.setNewData(mLifeServiceBeans);

        //初始化adapter
        weather24HoursAdapter = new Weather24HoursAdapter(getActivity());
        rv24HourWeather.setLayoutManager(new FullyLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv24HourWeather.setAdapter(weather24HoursAdapter);

        manyDaysWeatherAdapter = new ManyDaysWeatherAdapter();
        rvManyDays.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvManyDays.setAdapter(manyDaysWeatherAdapter);

        daysWeatherAdapter = new ManyDaysCurveWeaAdapter();
        rvCurveManyDays.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvCurveManyDays.setAdapter(daysWeatherAdapter);

        lifeIndexAdapter = new LifeIndexAdapter();
        rvLifeIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvLifeIndex.setAdapter(lifeIndexAdapter);

        tvCurrentDate = view.findViewById(R.id.tv_current_date);

        ivPlay = view.findViewById(R.id.iv_play);
        flPlay = view.findViewById(R.id.fl_play);

        //根据不同的SDK版本
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            flPlay.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        DateUtil dateUtil = new DateUtil(calendar);
        // Keeps the text after the first "年", so the displayed date drops the year; a date string
        // without that character would throw ArrayIndexOutOfBoundsException.
        String sysDate = DateUtil.getSysDate().split("年")[1];
        String dateString = dateUtil.toString();
        // Header line: date without year, weekday, then the lunar text after the "农历" label; the
        // same two date parts also fill the calendar card.
        tvCurrentDate.setText(sysDate + " " + DateUtil.getWeek() + " 农历" + dateString);
        tvMaleDate.setText(sysDate);
        tvFarmersDate.setText(dateString);

        view.findViewById(R.id.wind_layout).setOnClickListener(this);
        flAdBanner = view.findViewById(R.id.fl_ad_banner);
        flAd = view.findViewById(R.id.fl_ad);
        mUpdateTimeTv = view.findViewById(R.id.update_time);
        mTemperature1Iv = view.findViewById(R.id.temperature1);
        mAqiTv = view.findViewById(R.id.aqi_deteil);
        aqiIcon = view.findViewById(R.id.aqi_icon);
        aqiLayout = view.findViewById(R.id.aqi_layout);
        llSishi = view.findViewById(R.id.ll_sishi);
        warningLayout = view.findViewById(R.id.warning_layout);
        warningDeteil = view.findViewById(R.id.warning_deteil);
        tvNoRainyPrompt = view.findViewById(R.id.tv_no_rainy_prompt);
        warningIcon = view.findViewById(R.id.warning_icon);
        mHumidityTv = view.findViewById(R.id.humidity);
        mWindTv = view.findViewById(R.id.wind);
        sunrise = view.findViewById(R.id.sunrise);
        sunset = view.findViewById(R.id.sunset);
        mWeatherTypeIvToday = view.findViewById(R.id.weather_type_iv_today);
        mWeatherTypeIvTomorrow = view.findViewById(R.id.weather_type_iv_tomorrow);
        mTempLowTvToday = view.findViewById(R.id.temp_low_today);
        mTempLowTvTomorrow = view.findViewById(R.id.temp_low_tomorrow);
        mWeatherTypeTvToday = view.findViewById(R.id.weather_type_tv_today);
        mWeatherTypeTvTomorrow = view.findViewById(R.id.weather_type_tv_tomorrow);
        ivBg = view.findViewById(R.id.iv_bg);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The cast requires the refresh layout to sit in a LinearLayout; the margin pushes the
        // content below the area of height topHeight.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        param.topMargin = topHeight;
        refreshLayout.setLayoutParams(param);

        tvCurrentDate.setFocusable(true);
        tvCurrentDate.requestFocus();

        ClassicsHeader classicsHeader = view.findViewById(R.id.srl_classics_header);
        // While the header is refreshing, the date and update-time lines are hidden; after it
        // finishes they come back 1200 ms later on the main thread.
        classicsHeader.setOnRefreshState(new ClassicsHeader.OnRefreshState() {
            @Override
            public void onFinish() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentDate.setVisibility(View.VISIBLE);
                        mUpdateTimeTv.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }

            @Override
            public void refreshing() {
                tvCurrentDate.setVisibility(View.INVISIBLE);
                mUpdateTimeTv.setVisibility(View.INVISIBLE);
            }
        });

        // Restores the saved style from the "CURVE_WEA_STYLE" preference, defaulting to the list
        // style; setCurveWeaStyle writes the same value back.
        setCurveWeaStyle(SPUtils.getBoolean(getActivity(), "CURVE_WEA_STYLE", false));

    }

    /**
     * Persists the choice first, then shows one of the two multi-day lists; the chosen tab gets
     * the list_switch background and both texts stay white.
     */
    public void setCurveWeaStyle(boolean isCurve) {
        SPUtils.putBoolean(getActivity(), "CURVE_WEA_STYLE", isCurve);
        if (isCurve) {
            tvCurveWea.setTextColor(getResources().getColor(R.color.white));
            tvListWea.setTextColor(getResources().getColor(R.color.white));
            tvCurveWea.setBackgroundResource(R.drawable.list_switch);
            tvListWea.setBackgroundResource(0);
            rvManyDays.setVisibility(View.GONE);
            rvCurveManyDays.setVisibility(View.VISIBLE);
        } else {
            tvCurveWea.setTextColor(getResources().getColor(R.color.white));
            tvListWea.setTextColor(getResources().getColor(R.color.white));
            tvCurveWea.setBackgroundResource(0);
            tvListWea.setBackgroundResource(R.drawable.list_switch);
            rvManyDays.setVisibility(View.VISIBLE);
            rvCurveManyDays.setVisibility(View.GONE);
        }
        // A zero-distance scroll now and a one-pixel scroll 100 ms later move both lists slightly
        // after one of them changes visibility; the same pair appears after each data load.
        rvManyDays.smoothScrollBy(0, 0);
        rvCurveManyDays.smoothScrollBy(0, 0);
        rvManyDays.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvManyDays.smoothScrollBy(0, 1);
                rvCurveManyDays.smoothScrollBy(1, 0);
            }
        }, 100);
    }


    /**
     * 初始化监听事件
     */
    public void initEvent() {
        tvLookWea.setOnClickListener(view -> {
            // The "look" button opens the detail screen on day 0.
            lookWeaDet(0);
        });

        warningLayout.setOnClickListener(this);
        aqiLayout.setOnClickListener(this);
        llSishi.setOnClickListener(this);
        llCalendar.setOnClickListener(this);
        flPlay.setOnClickListener(this);
        tempLayout.setOnClickListener(this);

        mLifeServiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last argument of startWithAd is false only for the item at index 2 and true for
            // every other service.
            boolean isService = position == 2;
            LRArticleBrowserActivity.Companion.startWithAd(getContext(), mLifeServiceBeans.get(position).getUrl(), null, !isService);
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns location(), so a location page also asks for a new fix on
                // each pull.
                location();
            }
        });

        // The first load starts here, before the adapter click listeners below are attached; the
        // requests are asynchronous so those listeners are in place before results arrive.
        location();

        lifeIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
            WeatherLifeIndex item = lifeIndexAdapter.getData().get(position);
            skipToDetailInterface(item);
        });

        manyDaysWeatherAdapter.setOnItemClickListener((adapter, view, position) -> {
            lookWeaDet(position);
        });

        // Tapping a day in the curve view opens the same detail screen as the list view.
        daysWeatherAdapter.setOnWeatherItemClickListener((view, position, baseModel) -> lookWeaDet(position));

        tvCurveWea.setOnClickListener(view -> {
            // The style change is posted instead of applied directly, so this page and every other
            // subscribed page switch through getCurveWeaStyleEvent.
            EventBus.getDefault().post(new CurveWeaStyleEvent(true));
        });

        tvListWea.setOnClickListener(view -> {
            EventBus.getDefault().post(new CurveWeaStyleEvent(false));
        });

    }

    /**
     * Opens the day detail screen at the given day; it returns without doing anything while the
     * list adapter has no days or the chosen day has no weather text.
     */
    private void lookWeaDet(int position) {
        if(DataUtils.isListEmpty(manyDaysWeatherAdapter.getData()) || manyDaysWeatherAdapter.getData().get(position).getWea() == null){
            return;
        }
        // Copies the current-conditions hourly list onto day 0 of the shared merged response, so
        // the detail screen shows the same hours as the header; this changes the object
        // WeatherManagerFragment also holds.
        if (weatherDataBean != null && !DataUtils.isListEmpty(weatherDataBean.getHours())) {
            mManyWeatherDataBeans.getData().get(0).setHours(weatherDataBean.getHours());
        }

        mManyWeatherDataBeans.setCity(mShowCityName);
        mManyWeatherDataBeans.setStreet(street);
        mManyWeatherDataBeans.setSelectedPosition(position);

        Intent intent = new Intent(getActivity(), WeatherDetManagerActivity.class);
        intent.putExtra("BEAN_DATA", mManyWeatherDataBeans);
        startActivity(intent);
    }

    private void loadExpressAd() {
        // Loads the same feed request into two containers, the banner and the lower ad slot.
        new AdManager().loadFeed(getActivity(), "0", 0, new FrameLayout[]{flAdBanner});
        new AdManager().loadFeed(getActivity(), "0", 0, new FrameLayout[]{flAd});
    }

    public void scrollTop() {

    }


    /**
     * 初始化数据
     */
    public void initData() {
        scrollTop();
        // Preference helper and the two city resource arrays are read once per view creation.
        mJSONPreference = MyPreferencesManager.getMyJSONPreferences(getActivity());
        mWeatherCodes = getResources().getStringArray(R.array.city_china_weather_code);
        mCountries = getResources().getStringArray(R.array.city_china);

        //加载广告
        loadExpressAd();

        // Reaching the bottom starts the sunrise/sunset animation; each scroll change recolors the
        // top background and stores the color that getTitleColor returns.
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                sunView.startAnimation();
            }

            @Override
            public void onScrollChanged(int color, int scrollY) {
                llBg.setBackgroundColor(color);
                titleColor = color;
            }
        });
    }


    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Loads data for this page. Location pages start a new fix each time, showing stored data
     * first when a record exists; other pages load only from their record and do nothing when it
     * is null.
     */
    private void location() {
        if (isLocation) {

            if (cityManage != null) {
                // With a stored record the page loads right away from it, and the fix below may
                // load again if the place has changed.
                initReuqestParam();
                refreshData();
            } else {
                // The request chain needs a record; this one stays unsaved until the weather loads.
                cityManage = new CityManage();
                showLoadDialog();
            }

            new LocationUtli().initLocation(getActivity(), new LocationUtli.LocationListener() {
                @Override
                public void onReceiveLocation(String adcode, String sreet, String locationLatlng, String district) {
                    WeatherManagerFragment.street = sreet;
                    street = sreet;

                    // The text is "lat:lng"; with the default "39.92:116.46" used on error,
                    // latitude becomes 39.92 and longitude 116.46.
                    longitude = locationLatlng.split(":")[1];
                    latitude = locationLatlng.split(":")[0];

                    // Type 1001 keeps refreshData on the direct weather request; only type 1002
                    // goes through getSpotWeather first.
                    cityManage.setType(1001);
                    cityManage.setSpot("");
                    cityManage.setCode(adcode);
                    // An unsaved record is stored by updateCityManage once its weather has loaded.
                    if (cityManage.getId() > 0) {
                        cityManage.save();
                    }

                    LogUtil.e("cityManage", new Gson().toJson(cityManage));

                    // If the page already shows the saved default city and province, the callback
                    // ends here with no new request, though the code from the fix is already set
                    // on the record.
                    String provinces = SPUtils.getString(getActivity(), "default_provinces", "");
                    // The parent receives the name shown before this fix, because mShowCityName is
                    // only replaced below.
                    WeatherManagerFragment.mLocationCityName = mShowCityName;
                    String cityCode = SPUtils.getString(getActivity(), "default_city_code", "");
                    String defaultCity = SPUtils.getString(getActivity(), "default_city", "");
                    if (mShowCityName.equals(defaultCity) && provinces.equals(mProvinces)) {
                        return;
                    }

                    Log.e("cityCode", adcode + "--" + provinces);
                    // After a fix the "city" parameter is the adcode, while the shown name and
                    // province come from the saved defaults.
                    mCityName = adcode;
                    mCityCode = cityCode;
                    mProvinces = provinces;
                    mShowCityName = defaultCity;

                    refreshData();
                }

                @Override
                public void onClose() {
                    dismissLoadDialog();
                }

                @Override
                public void onReceiveError() {
                    // Without a fix the page falls back to the saved defaults, each with a Beijing
                    // value when nothing is stored.
                    mCityCode = SPUtils.getString(getActivity(), "default_city_code", "北京");
                    mCityName = SPUtils.getString(getActivity(), "default_city_name", "北京");
                    mShowCityName = SPUtils.getString(getActivity(), "default_city", "北京市");
                    mProvinces = SPUtils.getString(getActivity(), "default_provinces", "北京");
                    // A stored value without ":" makes split throw; the empty catch then keeps the
                    // previous coordinates.
                    try {
                        String longitude_latitude = SPUtils.getString(getActivity(), "longitude_latitude", "39.92:116.46");
                        longitude = longitude_latitude.split(":")[1];
                        latitude = longitude_latitude.split(":")[0];
                    } catch (Exception e) {

                    }
                    refreshData();
                }
            });
        } else {
            if (cityManage != null) {

                initReuqestParam();

                // Applies the stored image and name at once so the page shows something before its
                // requests return; initReuqestParam has already set the same image, so this call
                // is skipped unless day/night changed.
                setWeatherImage(cityManage.getWeatherImage());
                setCityName(mShowCityName);

                refreshData();
            }
        }
    }


    /**
     * Copies the record into the request fields and into the parent's static type, spot and
     * street; it must run before refreshData because the requests read these fields.
     */
    private void initReuqestParam() {
        WeatherManagerFragment.type = cityManage.getType();
        WeatherManagerFragment.spot = cityManage.getSpot();
        LogUtil.e("isLocation", "" + new Gson().toJson(cityManage));

        setWeatherImage(cityManage.getWeatherImage());
        mCityName = cityManage.getCityName();
        mShowCityName = cityManage.getShowCityName();
        mCityCode = cityManage.getCityCode();
        mProvinces = cityManage.getProvinces();
        WeatherManagerFragment.street = cityManage.getStreet();
        street = cityManage.getStreet();
        try {
            // Coordinates are only replaced when the record has "lat:lng" text; malformed text is
            // ignored and the previous values (initially "0") stay.
            if (!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                longitude = cityManage.getLocationLatLng().split(":")[1];
                latitude = cityManage.getLocationLatLng().split(":")[0];
            }
        } catch (Exception e) {
        }
        // Only location pages publish their shown name as the parent's location city name.
        if (isLocation) {
            WeatherManagerFragment.mLocationCityName = mShowCityName;
        }
    }

    /**
     * 主页和管理界面数据联动
     */
    public void setCityManager(CityManage cityManage) {
        boolean isRefresh = false;
        if (cityManage != null) {
            String provinces = cityManage.getProvinces();
            // For example, with mCityName and mProvinces already "杭州" and "浙江", a record with the
            // same two values only finishes the refresh spinner.
            isRefresh = !(mCityName.equals(cityManage.getCityName()) && mProvinces.equals(provinces));
            this.cityManage = cityManage;
            initReuqestParam();
        } else {
            isRefresh = true;
        }

        // refreshLayout is null before initView, so a call before the view exists changes fields
        // but starts no request.
        if (isRefresh && refreshLayout != null) {
            refreshData();
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
        }
    }

    /**
     * Sets WeatherManager's day/night value from the freshest source: the current response's
     * sunrise and sunset, else the record's, else nulls.
     */
    public void setNightInt() {
        if (weatherDataBean != null) {
            WeatherManager.setNightInt(weatherDataBean.getSunrise(), weatherDataBean.getSunset());
        } else {
            if (cityManage != null) {
                WeatherManager.setNightInt(cityManage.getSunrise(), cityManage.getSunset());
                return;
            }
            WeatherManager.setNightInt(null, null);
        }
    }

    private void setWeatherImage(String image) {
        setNightInt();
        // Skips reloading when day/night is unchanged and either the image is null or it equals
        // the non-empty image already shown; a day/night change reloads even the same image.
        if ((image == null || image.equals(weatherImage) && !TextUtils.isEmpty(weatherImage)) && WeatherManager.nightInt == nightInt) {
            return;
        }
        this.weatherImage = image;
        nightInt = WeatherManager.nightInt;
        ImageLoad.loadWeather(getActivity(), MyUtil.getWeatherTypeBackground(weatherImage), ivBg);
        //天气动画
        ImageLoad.loadWeatherAnim(lottieView, MyUtil.getWeatherTypeAnim(weatherImage), weatherImage);

    }

    private void showLoadDialog() {
        // Each call creates a new dialog; only the latest one is kept for dismissLoadDialog.
        loadDialog = new LoacationLoadDialog(getActivity());
        loadDialog.show();
    }

    private void dismissLoadDialog() {
        // Every request failure and the location close callback call this, so it only dismisses a
        // dialog that is still showing.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //天气预警
            case R.id.warning_layout:
                // The warning screen opens only when the current response has at least one alarm;
                // otherwise a toast says the city has no disaster warning.
                if (weatherDataBean != null && weatherDataBean.getAlarm() != null && weatherDataBean.getAlarm().size() > 0) {
                    Intent intent = new Intent(getActivity(), WarningActivity.class);
                    intent.putExtra("BEAN_DATA", weatherDataBean.getAlarm());
                    startActivity(intent);
                } else {
                    ToastUtil.showSystemToast(getActivity(), "当前城市没有自然灾害预警");
                }
                break;

            //空气质量
            case R.id.aqi_layout:
                // Copies this page's values into WeatherManagerFragment's static fields before
                // opening the screen, because the static fields are shared by all pages and may
                // hold another page's values.
                assignmentData();
                startActivity(new Intent(getActivity(), LRAirDetailsActivity.class));
                break;

            case R.id.ll_sishi:
                assignmentData();
                startActivity(new Intent(getActivity(), LRDayDetailsActivity.class));
                break;

            case R.id.ll_calendar:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                break;
            case R.id.temp_layout:
                // Opens a fixed temperature ranking web page in the article browser, with the last
                // argument false.
                LRArticleBrowserActivity.Companion.startWithAd(getContext(), "https://waptianqi.2345.com/h5/rank/index.html?source=temperature", null, false);
                break;
            //语音播报天气
            case R.id.fl_play:
                try {
                    //停止播放
                    if (SystemTTS.isIsPlayWeather()) {
                        SystemTTS tts = SystemTTS.getInstance(getActivity());
                        tts.stopSpeak();
                        return;
                    }

                    ivPlay.setBackgroundResource(R.drawable.weather_play);
                    // The weather_play background is cast to AnimationDrawable; the animation runs
                    // until stopPlay stops it.
                    animationDrawable = (AnimationDrawable) ivPlay.getBackground();
                    SystemTTS tts = SystemTTS.getInstance(getActivity());
                    animationDrawable.start();

                    SystemTTS.setIsPlayWeather(true);

                    // Every end of speech, normal, stopped or failed, goes through stopPlay, which
                    // resets the shared playing flag and the icon.
                    tts.setTts(new TTS() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void stopSpeak() {
                            stopPlay();
                        }


                        @Override
                        public void onDone() {
                            stopPlay();
                        }

                        @Override
                        public void onError() {
                            stopPlay();
                        }
                    });
                    // Reads today's entry from the merged response; before any multi-day load this
                    // throws and the catch below shows the error dialog.
                    ManyWeatherDataBean manyWeatherDataBean = mManyWeatherDataBeans.getData().get(0);

                    // When the wind splits into at least two parts, each gets "风" added if
                    // missing; for example "东南" and "北风" become "东南风" and "北风". Otherwise the raw
                    // list is used.
                    String[] winArray = WeatherManager.getWindArray(manyWeatherDataBean.getWin().toString());
                    ArrayList<String> winList;
                    if(winArray != null && winArray.length > 1){
                        winList = new ArrayList<>();
                        if(winArray[0].contains("风")){
                            winList.add(winArray[0]);
                        }else {
                            winList.add(winArray[0]+"风");
                        }
                        if(winArray[1].contains("风")){
                            winList.add(winArray[1]);
                        }else {
                            winList.add(winArray[1]+"风");
                        }
                    }else {
                        winList = (ArrayList<String>) manyWeatherDataBean.getWin();
                    }

                    LogUtil.e("Air",manyWeatherDataBean.getAir());

                    // The spoken text uses the spot name when spot data exists, otherwise
                    // mCityName, then the day weather, high, first wind, night weather, low, last
                    // wind and air level; with one wind entry it is used for both day and night.
                    String strWea = "知趣天气为您播报最新天气预报, " +
                            (mSpotWeatherDataBeans != null ? cityManage.getSpot() : mCityName) +
                            " ,今天白天, " + manyWeatherDataBean.getWea_day()
                            + ",最高温度, " + manyWeatherDataBean.getTem1() + "摄氏度 ,"
                            + winList.get(0) + ",今天夜间, " + manyWeatherDataBean.getWea_night()
                            + ",最低温度, " + manyWeatherDataBean.getTem2() + "摄氏度, " + winList.get(winList.size() - 1)
                            + " ,空气质量, " + manyWeatherDataBean.getAir_level();
                    tts.playText(getActivity(), strWea);
                } catch (Exception e) {
                    // Any failure while preparing or starting speech restores the idle icon and
                    // shows a "try again later" dialog.
                    ivPlay.setImageResource(R.drawable.icon_yinliang4);
                    new CommonDialog(getActivity())
                            .setDialogTitleText("提示")
                            .setDialogContentText("语音播放异常，请稍后再试")
                            .setDialogConfirmText("确定")
                            .hideCancelButton(true)
                            .showDialog();
                }

                break;

        }
    }

    /**
     * Clears the shared playing flag before touching the views, so a later tap starts new playback
     * instead of stopping.
     */
    private void stopPlay() {
        SystemTTS.setIsPlayWeather(false);
        animationDrawable.stop();
        ivPlay.setBackgroundResource(R.drawable.icon_yinliang4);
    }


    /**
     * Coordinates are sent instead of a city name only on the first pager page and only when the
     * last refreshed record was not a spot (type 1002).
     */
    private boolean isSpot(){
        return latitude != null && longitude != null && currentPosition == 0 && 1002 != CityManage.getLocationType();
    }

    /**
     * Spot data is merged only when a spot response exists and the last refreshed record has type
     * 1002.
     */
    private boolean isUpdateSpot(){
        return mSpotWeatherDataBeans != null && 1002 == CityManage.getLocationType();
    }
    /**
     * Last spot response; it is kept across later refreshes, so isUpdateSpot also checks the type.
     */
    private ManyWeatherDataBean mSpotWeatherDataBeans;
    /**
     * Fetches spot weather by the record's code; success stores the response and continues with
     * getRealTimeWeather, failure ends the refresh and closes the loading dialog.
     */
    private void getSpotWeather(){
        Map<String, Object> map = new HashMap<>();
        map.put("cityid", cityManage.getCode());

        Log.e("getSpotWeather","" + cityManage.getCode());
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl("https://spot.yiketianqi.com/")
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object responseEntity) {
                Log.e("getSpotWeather", "getRealTimeWeather:" + responseEntity);
                mSpotWeatherDataBeans = new Gson().fromJson((String) responseEntity, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + responseEntity);
                getRealTimeWeather();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
                refreshLayout.finishRefresh(false);
                dismissLoadDialog();
            }
        });
    }


    private void refreshData() {

        LogUtil.e("sssssssssssssssssss", "" + cityManage.getType());
        // The location type is static in CityManage and shared by all pages, so isSpot and
        // isUpdateSpot follow whichever page refreshed last.
        CityManage.setLocationType(cityManage.getType());

        //刷新逻辑根据不同的定位和搜索
        if (1002 == cityManage.getType()) {
            //如果是景点定位和搜索 先请求景点后获取天气
            getSpotWeather();
        } else {
            //否则使用gps定位或使用名称搜索
            getRealTimeWeather();
        }
    }


    /**
     * 获取实时天气
     */
    private void getRealTimeWeather() {
        // Without a city parameter no request is sent and the spinner ends as failed.
        if (TextUtils.isEmpty(mCityName)) {
            refreshLayout.finishRefresh(false);
            return;
        }
        // The calendar request runs on its own and does not affect the weather chain.
        getCalendar();

        Map map = new HashMap<String, Object>();
        map.put("version", "v63");
        // Version v63 is the current-conditions request; the location parameters follow the same
        // rule in all three weather requests.
        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }


        Log.e("MapRealTimeWeather", "RealTimeWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl("https://v0.yiketianqi.com/api")
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object responseEntity) {
                // The parsed response becomes the page's weatherDataBean before the multi-day
                // requests start, so getManyDaysWeather can read its hours.
                weatherDataBean = new Gson().fromJson((String) responseEntity, WeatherDataBean.class);
                Log.e("Map", "getRealTimeWeather:" + responseEntity);
                if (weatherDataBean != null) {
                    Log.e("mAirBeanM", weatherDataBean.getCity() + "");
                    initWeatherData();

                    getManySiShiDaysWeather();

                    // The spinner ends here, while the multi-day requests are still running;
                    // getManyDaysWeather ends it again when they return.
                    refreshLayout.finishRefresh(true);
                    dismissLoadDialog();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
                refreshLayout.finishRefresh(false);
                dismissLoadDialog();
            }
        });
    }

    /**
     * Merged multi-day response; the same object is published to WeatherManagerFragment and read
     * by lookWeaDet, the voice playback and the life-index dialog.
     */
    private ManyWeatherDataBean mManyWeatherDataBeans;

    /**
     * 获取多日天气
     */
    private void getManySiShiDaysWeather() {
        // First multi-day request (version v31); its result is only kept for merging, and failures
        // only show a toast because the spinner has already ended.
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        Map map = new HashMap<String, Object>();
        map.put("version", "v31");
        map.put("ext", "hours,life,aqi");

        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl("https://v0.yiketianqi.com/api")
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object responseEntity) {
                myWeatherDataBean = new Gson().fromJson((String) responseEntity, ManyWeatherDataBean.class);
                if (myWeatherDataBean != null) {
                    getManyDaysWeather();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
            }
        });
    }

    /**
     * Second multi-day request (version v91); it merges data from the first response and the spot
     * response, then fills every multi-day section.
     */
    private void getManyDaysWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }

        Map map = new HashMap<String, Object>();
        map.put("version", "v91");
        map.put("ext", "hours,life,aqi");

        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl("https://v0.yiketianqi.com/api")
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object responseEntity) {
                ManyWeatherDataBean manyWeatherDataBeans = new Gson().fromJson((String) responseEntity, ManyWeatherDataBean.class);
                if (manyWeatherDataBeans != null) {
                    // For the first seven days, wind is copied from the v31 response when its text
                    // is not empty; the loop follows the v31 day count.
                    for (int i = 0; i < myWeatherDataBean.getData().size(); i++) {
                        ManyWeatherDataBean manyWeatherDataBean = myWeatherDataBean.getData().get(i);
                        if (i < 7 && !TextUtils.isEmpty(manyWeatherDataBean.getWin().toString())) {
                            manyWeatherDataBeans.getData().get(i).setWin(manyWeatherDataBean.getWin());
                        }
                        if (i < 7) {
                            // Temperatures are only checked for integer parsing; if either v91
                            // value fails, for example an empty string, both are taken from the
                            // v31 day.
                            try {
                                int tem1 = Integer.valueOf(manyWeatherDataBeans.getData().get(i).getTem1());
                                int tem2 = Integer.valueOf(manyWeatherDataBeans.getData().get(i).getTem2());
                            } catch (Exception e) {
                                manyWeatherDataBeans.getData().get(i).setTem1(manyWeatherDataBean.getTem1());
                                manyWeatherDataBeans.getData().get(i).setTem2(manyWeatherDataBean.getTem2());
                            }
                        }
                    }

                    //根据不同的SDK版本
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        flPlay.setVisibility(View.GONE);
                    } else {
                        flPlay.setVisibility(View.VISIBLE);
                    }

                    //如果是景点则替换
                    if (isUpdateSpot() && !DataUtils.isListEmpty(manyWeatherDataBeans.getData()) && !DataUtils.isListEmpty(mSpotWeatherDataBeans.getData()) && mSpotWeatherDataBeans.getData().size() <= manyWeatherDataBeans.getData().size()) {
                        for (int i = 0; i < mSpotWeatherDataBeans.getData().size(); i++) {
                            ManyWeatherDataBean datum = mSpotWeatherDataBeans.getData().get(i);
                            ManyWeatherDataBean manyWeatherDataBean = manyWeatherDataBeans.getData().get(i);
                            LogUtil.e("datum", new Gson().toJson(datum));
                            manyWeatherDataBean.setWea(datum.getWea());
                            manyWeatherDataBean.setWea_img(datum.getWea_img());
                            manyWeatherDataBean.setTem1(datum.getTem_day());
                            manyWeatherDataBean.setTem2(datum.getTem_night());

                            manyWeatherDataBean.setWea_night(datum.getWea_night());
                            manyWeatherDataBean.setWea_day(datum.getWea_day());
                            manyWeatherDataBean.setWea_day_img(datum.getWea_day_img());
                            manyWeatherDataBean.setWea_night_img(datum.getWea_night_img());
                            manyWeatherDataBean.setWin_speed(datum.getWin_speed());

                            manyWeatherDataBean.setSunrise(datum.getSunrise());
                            manyWeatherDataBean.setSunset(datum.getSunset());

                            if(!DataUtils.isListEmpty(datum.getHours())){
                                // Hours are copied up to the shorter list; for example 24 spot
                                // hours over 48 main hours replaces only the first 24.
                                int hourSize = datum.getHours().size() < manyWeatherDataBean.getHours().size() ? datum.getHours().size() : manyWeatherDataBean.getHours().size();
                                for (int i1 = 0; i1 < hourSize; i1++) {
                                    Weather24HoursBean spotWeather24HoursBean = datum.getHours().get(i1);
                                    Weather24HoursBean weather24HoursBean = manyWeatherDataBean.getHours().get(i1);

                                    weather24HoursBean.setHours(spotWeather24HoursBean.getHours());
                                    weather24HoursBean.setWea(spotWeather24HoursBean.getWea());
                                    weather24HoursBean.setWea_img(spotWeather24HoursBean.getWea_img());
                                    weather24HoursBean.setTem(spotWeather24HoursBean.getTem());
                                    weather24HoursBean.setWin(spotWeather24HoursBean.getWin());
                                    weather24HoursBean.setWin_speed(spotWeather24HoursBean.getWin_speed());
                                }
                            }
                        }
                    }


                    if (!DataUtils.isListEmpty(manyWeatherDataBeans.getData())) {

                        // The parent and this page hold the same object, so later changes such as
                        // lookWeaDet's hour copy are seen by both.
                        WeatherManagerFragment.mManyWeatherDataBeans = manyWeatherDataBeans;

                        mManyWeatherDataBeans = manyWeatherDataBeans;
                        mWeatherDataBeans = mManyWeatherDataBeans.getData();
                        manyDaysWeatherAdapter.setNewData(mWeatherDataBeans);

                        lifeIndexAdapter.setNewData(mWeatherDataBeans.get(0).getIndex());
                        // The 24-hour strip gets today, tomorrow and the current-conditions hours;
                        // weatherDataBean is always set here because this request only starts
                        // after getRealTimeWeather succeeds.
                        weather24HoursAdapter.setData(mWeatherDataBeans.get(0), mWeatherDataBeans.get(1), weatherDataBean.getHours());
                        tv_month_out.setText("月出：" + mWeatherDataBeans.get(0).getMoonrise());
                        tv_month_set.setText("月落：" + mWeatherDataBeans.get(0).getMoonset());
                        tv_moon.setText("" + mWeatherDataBeans.get(0).getMoonPhrase());
                        // The moon row is hidden when today has no moonrise time.
                        ll_moon.setVisibility(TextUtils.isEmpty(mWeatherDataBeans.get(0).getMoonrise()) ? View.GONE : View.VISIBLE);
                        // The moon phase text selects a description and icon; a phase missing from
                        // the map leaves the previous description and icon.
                        MoonBean moonBean = MoonBean.getMoonBeanMap().get(mWeatherDataBeans.get(0).getMoonPhrase());
                        if (moonBean != null) {
                            tv_month_det.setText(moonBean.getContent());
                            iv_month_picture.setImageResource(moonBean.getIcon());
                        }

                        manyDataBeans.clear();
                        manyDataBeans.add(mManyWeatherDataBeans);
                        daysWeatherAdapter.setNewData(manyDataBeans);

                        rvLifeIndex.smoothScrollBy(0, 0);
                        rvManyDays.smoothScrollBy(0, 0);
                        rvCurveManyDays.smoothScrollBy(0, 0);
                        rvManyDays.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvLifeIndex.smoothScrollBy(0, 1);
                                rvManyDays.smoothScrollBy(0, 1);
                                rvCurveManyDays.smoothScrollBy(1, 0);
                            }
                        }, 100);

                        // The today/tomorrow cards use the first two days of the merged list.
                        setThreeDaysWeather(mWeatherDataBeans.get(0), mWeatherDataBeans.get(1));
                    }
                }
                // Reached even when the response did not parse, so the spinner always stops as
                // successful here.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showSystemToast(getActivity(), error);
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Fetches today's almanac in FORMAT_YMD and fills the "宜" and "忌" lines; errors are ignored
     * and the previous text stays.
     */
    private void getCalendar() {
        Map map = new HashMap<String, Object>();
        map.put("date", DateUtil.getCurrentDate(DateUtil.FORMAT_YMD));

        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl("http://apia.yikeapi.com/wannianli/")
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object responseEntity) {
                String responseStr = (String) responseEntity;
                Gson gson = new Gson();
                CalendarBean calendarBean = gson.fromJson(responseStr, CalendarBean.class);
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

    /**
     * 初始化天气数据
     */
    private void initWeatherData() {

        // A null aqiIcon means the views were not bound, and the view updates are skipped; the
        // event and database update below still run.
        if (weatherDataBean != null && aqiIcon != null) {

            // For spot records, sunrise and sunset come from the first spot day, and hourly values
            // overwrite the current hours up to the shorter list.
            if (isUpdateSpot() && !DataUtils.isListEmpty(weatherDataBean.getHours()) && !DataUtils.isListEmpty(mSpotWeatherDataBeans.getData())) {
                ManyWeatherDataBean manyWeatherDataBean = mSpotWeatherDataBeans.getData().get(0);
                weatherDataBean.setSunrise(manyWeatherDataBean.getSunrise());
                weatherDataBean.setSunset(manyWeatherDataBean.getSunset());

                LogUtil.e("playText",manyWeatherDataBean.getWea_day() + "---" + manyWeatherDataBean.getWea_night());

                LogUtil.e("datumHours", "我进来了" + (manyWeatherDataBean.getHours() == null ? 0 : manyWeatherDataBean.getHours().size())+ "-----"
                        + weatherDataBean.getHours().size());

                if(!DataUtils.isListEmpty(manyWeatherDataBean.getHours())){
                    LogUtil.e("datumHours", "我进来了");
                    int hourSize = manyWeatherDataBean.getHours().size() < weatherDataBean.getHours().size() ? manyWeatherDataBean.getHours().size() : weatherDataBean.getHours().size();
                    for (int i = 0; i < hourSize; i++) {
                        Weather24HoursBean spotWeather24HoursBean = manyWeatherDataBean.getHours().get(i);
                        Weather24HoursBean weather24HoursBean = weatherDataBean.getHours().get(i);

                        // Hour 0 of the spot data also becomes the current weather, icon and
                        // temperature shown in the header.
                        if(i == 0){
                            weatherDataBean.setWea_img(spotWeather24HoursBean.getWea_img());
                            weatherDataBean.setWea(spotWeather24HoursBean.getWea());
                            weatherDataBean.setTem(spotWeather24HoursBean.getTem());
                            LogUtil.e("datumHours","我进来了"+ spotWeather24HoursBean.getWea());
                        }

                        weather24HoursBean.setHours(spotWeather24HoursBean.getHours());
                        weather24HoursBean.setWea(spotWeather24HoursBean.getWea());
                        weather24HoursBean.setWea_img(spotWeather24HoursBean.getWea_img());
                        weather24HoursBean.setTem(spotWeather24HoursBean.getTem());
                        weather24HoursBean.setWin(spotWeather24HoursBean.getWin());
                        weather24HoursBean.setWin_speed(spotWeather24HoursBean.getWin_speed());
                    }
                }
            }

            // Appending "" turns a null air value into "null" before it is looked up; the numeric
            // text below is only set when the value is non-empty, and Float.valueOf throws on
            // non-numeric text.
            aqiIcon.setImageResource(WeatherManager.getQualityImageId(weatherDataBean.getAir()+""));
            if (!TextUtils.isEmpty(weatherDataBean.getAir())) {
                mAqiTv.setText(WeatherManager.getAirLevel(Float.valueOf(weatherDataBean.getAir())) + " " + weatherDataBean.getAir());
            }
            aqiLayout.setVisibility(View.VISIBLE);

            //富文本字号样式
            String wea = weatherDataBean.getWea();

            // Only the weather text after the temperature gets the 85 px size (AbsoluteSizeSpan
            // without dip is in pixels). For tem "25" and a one-character symbol, start is 3. With
            // wea "晴" the end is 4, so the span covers index 3 to 4.
            SpannableString spannableString = new SpannableString(weatherDataBean.getTem() + WeatherDataBean.getTemSymbol() + wea);
            int start = (weatherDataBean.getTem() + WeatherDataBean.getTemSymbol()).length();
            int end = (weatherDataBean.getTem() + WeatherDataBean.getTemSymbol() + wea).length();
            spannableString.setSpan(new AbsoluteSizeSpan(85), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTemperature1Iv.setText(spannableString);

            mUpdateTimeTv.setText("发布时间：" + weatherDataBean.getUpdate_time());

            setCityName(mShowCityName);

            setWind(weatherDataBean);

            mHumidityTv.setText("湿度 " + weatherDataBean.getHumidity());
            // The views bound as sunrise and sunset show visibility and pressure.
            sunrise.setText("可见度 " + weatherDataBean.getVisibility());
            sunset.setText("气压 " + weatherDataBean.getPressure() + "hPa");

            // Only the first alarm is shown; with none, the row keeps its space but is invisible
            // and is reset to blue with a "no warning" text.
            if (weatherDataBean.getAlarm() != null && weatherDataBean.getAlarm().size() > 0) {

                WeatherManager.setWarningBackground(warningIcon, weatherDataBean.getAlarm().get(0).getAlarm_level());
                warningDeteil.setText(weatherDataBean.getAlarm().get(0).getAlarm_type() + weatherDataBean.getAlarm().get(0).getAlarm_level() + "预警");
                warningLayout.setVisibility(View.VISIBLE);
            } else {
                warningLayout.setVisibility(View.INVISIBLE);
                WeatherManager.setWarningBackground(warningIcon, "蓝色");
                warningDeteil.setText("暂无预警信息");
            }


            String currentTime = DateUtil.getSysDate("HH:mm");
            // The sun view gets the current clock time in HH:mm to place the sun between sunrise
            // and sunset.
            sunView.setTimes(weatherDataBean.getSunrise(), weatherDataBean.getSunset(), currentTime);

            Log.e("weather24HoursAdapter", weatherImage + "---" + weatherDataBean.getWea_img());

            // Must come after the spot sunrise/sunset overwrite, because setWeatherImage calls
            // setNightInt, which reads them from weatherDataBean.
            setWeatherImage(weatherDataBean.getWea_img());

            rv24HourWeather.smoothScrollBy(0, 0);
            rv24HourWeather.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv24HourWeather.smoothScrollBy(1, 0);
                }
            }, 100);
        }

        // Other subscribers are told the city data changed before the record is saved, and
        // updateCityManage runs whether or not the views were bound.
        EventBus.getDefault().post(new CityManagerUpdateEvent());
        updateCityManage();
        
    }

    /**
     * Shows the hourly rain description when rain data exists, otherwise hides the prompt.
     */
    private void initJiang() {

        if (jiangYuBean != null) {
            tvNoRainyPrompt.setVisibility(View.VISIBLE);
            tvNoRainyPrompt.setText(jiangYuBean.getResult().getHourly().getDescription() + "");
        } else {
            tvNoRainyPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes this page's values in WeatherManagerFragment's static fields; Double.valueOf
     * throws if a coordinate string is not numeric.
     */
    public void assignmentData() {
        WeatherManagerFragment.mShowCityName = mShowCityName;
        WeatherManagerFragment.mCityName = mCityName;
        WeatherManagerFragment.mCityCode = mCityCode;
        WeatherManagerFragment.latitude = Double.valueOf(latitude);
        WeatherManagerFragment.longitude = Double.valueOf(longitude);
        WeatherManagerFragment.weatherDataBean = weatherDataBean;
        WeatherManagerFragment.jiangYuBean = jiangYuBean;
        WeatherManagerFragment.mProvinces = mProvinces;
    }


    private void skipToDetailInterface(WeatherLifeIndex weatherLifeIndex) {

        // One dialog is created per page and reused for every life-index tap.
        if (lifeIndexDialog == null) {
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        }
        // The location line is the shown name plus the street when present, followed by the
        // current weather and today's high/low with the temperature symbol.
        String currentLocation = TextUtils.isEmpty(street) ? mShowCityName : mShowCityName + " " + street;
        String wea = weatherDataBean == null ? "" : weatherDataBean.getWea();
        lifeIndexDialog.setData(weatherLifeIndex.getTitle(), weatherLifeIndex.getLevel(), weatherLifeIndex.getDesc(), currentLocation + " " + wea + " " + mManyWeatherDataBeans.getData().get(0).getTem1() + "/" + mWeatherDataBeans.get(0).getTem2() + WeatherDataBean.getTemSymbol());
        lifeIndexDialog.show();
    }


    private void updateCityManage() {


        // Location pages check for any row marked "isLocation"; other pages check for a row with
        // the shown name.
        boolean hasLocation = isLocation ? WeatherDBOperate.getInstance().queryLocationCount("isLocation") > 0 : WeatherDBOperate.getInstance().queryCityManage(mShowCityName) > 0;
        //已存在则刷新数据库里面的数据
        boolean isInsert = !hasLocation;
        // With no existing row the page gets a new record, so only the fields set below reach the
        // inserted row; with a row, the page's own record is updated.
        if (!hasLocation || cityManage == null) {
            cityManage = new CityManage();
        }

        // Nothing is written until a current-conditions response exists and the city parameter is
        // set.
        if (weatherDataBean != null && !TextUtils.isEmpty(mCityName)) {
            cityManage.setTempHigh(weatherDataBean.getTem1());
            cityManage.setTempLow(weatherDataBean.getTem2());
            cityManage.setWeatherType(weatherDataBean.getWea());
            cityManage.setWeatherImage(weatherDataBean.getWea_img());

            cityManage.setCityCode(mCityCode);
            cityManage.setCityName(mCityName);
            cityManage.setShowCityName(mShowCityName);
            cityManage.setLocation(isLocation ? "isLocation" : "noLocation");
            cityManage.setStreet(street);
            cityManage.setProvinces(mProvinces);

            if (isLocation) {
                // Coordinates are stored only for location pages, in the "lat:lng" order that
                // initReuqestParam reads back.
                cityManage.setLocationLatLng(latitude + ":" + longitude);
            }

            //加入数据库中
            if (!isInsert) {
                WeatherDBOperate.getInstance().updateCityManage(cityManage);
            } else {
                WeatherDBOperate.getInstance().saveCityManage(cityManage);
            }

            //从数据库重新读出更新数据
            WeatherManagerFragment.mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        }
    }

    private void setThreeDaysWeather(ManyWeatherDataBean weatherToday, ManyWeatherDataBean weatherTomorrow) {
        mWeatherTypeTvToday.setText(weatherToday.getWea());

        mWeatherTypeTvTomorrow.setText(weatherTomorrow.getWea());

        // Both cards choose day or night icons from the current time, so tomorrow's icon follows
        // today's day/night state.
        int todayImage = MyUtil.getWeatherImage(weatherToday.getWea_img(), WeatherManager.isNight());
        mWeatherTypeIvToday.setImageResource(todayImage);

        int tomorrowImage = MyUtil.getWeatherImage(weatherTomorrow.getWea_img(), WeatherManager.isNight());
        mWeatherTypeIvTomorrow.setImageResource(tomorrowImage);

        mTempLowTvToday.setText("气温：" + weatherToday.getTem1() + "/" + weatherToday.getTem2() + WeatherDataBean.getTemSymbol());

        mTempLowTvTomorrow.setText("气温：" + weatherTomorrow.getTem1() + "/" + weatherTomorrow.getTem2() + WeatherDataBean.getTemSymbol());
    }

    private void setWind(WeatherDataBean weatherDataBean) {
        // With no wind or wind speed the row shows a default wind icon and a "none" string.
        if (weatherDataBean.getWin() == null || weatherDataBean.getWin_speed() == null) {
            setImage(mWindTv, R.drawable.ic_wind_3);
            mWindTv.setText(R.string.no);
            return;
        }
        // Wind fields are cast to String before decoding; the icon is chosen from the decoded wind
        // text.
        String wind = StringUtil.decodeString((String) weatherDataBean.getWin());
        String windSpeed = StringUtil.decodeString((String) weatherDataBean.getWin_speed());
        setImage(mWindTv, WeatherManager.getWindImageId(wind));
        mWindTv.setText(wind + " " + windSpeed);
    }

    private void setCityName(String cityName) {
        // Pages loading in the background do not change the title; only the page at the parent's
        // current item does.
        if (cityName != null && currentPosition == managerFragment.getCurrentItem()) {
            managerFragment.setCityName(cityName, isLocation);
        }
    }

    private void setImage(TextView textView, int resId) {
        // Returns when the fragment is detached, because getResources needs a context.
        if (getContext() == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            // Bounds are required because setCompoundDrawables does not size the drawable itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void loadAd() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before initView the page has no parent to ask; its own load runs when the view is created.
        if (isVisibleToUser && managerFragment != null) {
            // The record is taken from the parent's shared list at the parent's current item, not
            // at currentPosition, then this page's values are published to the static fields.
            setCityManager(WeatherManagerFragment.mCityManageList.get(managerFragment.getCurrentItem()));
            assignmentData();
        }
    }


    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurveWeaStyleEvent(CurveWeaStyleEvent event) {
        setCurveWeaStyle(event.isCurve);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only location pages react, and only once per parent flag, since the flag is cleared
        // first.
        if (isLocation && managerFragment.isShowOpenGps) {
            managerFragment.isShowOpenGps = false;
            // If GPS is on after returning from the settings screen, location runs again; if it is
            // off, the settings screen is opened and its callback marks the page to relocate on
            // the next resume.
            if (PermissionManager.isCheckGPSIsOpen(getActivity())) {
                if (isOpenGps) {
                    isOpenGps = false;
                    location();
                }
            } else {
                PermissionManager.startGPSSetting(getActivity(), () -> {
                    isOpenGps = true;
                });
            }
        }
    }


}
