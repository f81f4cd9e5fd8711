/*
 * Shows air-quality details for the city selected in WeatherManagerFragment: pollutant tiles,
 * health advice, an index gauge, 24-hour and multi-day strips, and a city ranking.
 * initAir(boolean) reads the selected CityManage from that fragment's shared static list. When the
 * city or province has changed, it stores the location and calls refreshData, which sends the
 * multi-day and real-time requests. Their callbacks write results into WeatherManagerFragment's
 * static fields and then redraw from those statics, so the order of assignment and redraw matters.
 * The ranking list is fetched once, cached in rankingBean and matched by city and province.
 */
package com.elvitro.dztqyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.activities.RankingActivity;
import com.elvitro.dztqyb.activities.air.AirHintActivity;
import com.elvitro.dztqyb.adapter.Air24HoursAdapter;
import com.elvitro.dztqyb.adapter.Air5DayAdapter;
import com.elvitro.dztqyb.adapter.AirAdapter;
import com.elvitro.dztqyb.adapter.HealthAdapter;
import com.elvitro.dztqyb.bean.AirBean;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.RankingBean;
import com.elvitro.dztqyb.bean.Weather24HoursBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.ToastUtil;
import com.elvitro.dztqyb.view.AirView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirFragment extends Fragment {

    private FrameLayout fl_air_background;
    private FrameLayout flAd;

    private ImageView iv_air;
    private RecyclerView rv_air;
    private RecyclerView rv_health;
    private TextView tv_air;
    private RecyclerView rv_24_hourly;
    /**
     * Filled from the city's "lat:lng" string in initAir(boolean). If a new city has no such
     * string, the previous city's values stay in place.
     */
    public String longitude = null;
    public String latitude = null;
    AirBean mAirBean;
    private AirView air_view;
    private AirAdapter airAdapter;
    private HealthAdapter healthAdapter;
    private Air24HoursAdapter air24HoursAdapter;
    /**
     * Reused lists: each redraw clears and refills them before handing them to their adapter.
     */
    private ArrayList<AirBean> mAirBeans;
    private ArrayList<AirBean> mHealthBeans;
    private ArrayList<Weather24HoursBean> aqi24HourlyBeans;
    private View layoutView;
    private Air5DayAdapter air5DayAdapter;
    private ArrayList<ManyWeatherDataBean> aqi5DayBeans;
    /**
     * initAir(boolean) compares these with the selected city to decide whether to reload, and both
     * requests skip when mCityName is empty.
     */
    public String mCityName = "";
    public String mProvinces = "";
    public String mShowCityName;
    private LinearLayout ll_rank;
    /**
     * Cached after the first successful fetch, so getRank does not request it again, and passed to
     * RankingActivity as an extra.
     */
    RankingBean rankingBean;
    private TextView tv_ranking;
    private RecyclerView rv_5_day;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Air index text copied from the shared weatherDataBean and parsed as an integer for the gauge
     * and the 24-hour adapter.
     */
    private String mAirText;
    private FrameLayout flAdBanner;
    private View v_state_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be looked up in initView before initEvent attaches listeners to them, so
        // this order is kept.
        layoutView = inflater.inflate(R.layout.fragment_air, container, false);

        initView();
        initEvent();
        return layoutView;
    }

    private void initView() {

        rl_title = layoutView.findViewById(R.id.rl_title);
        tv_title = layoutView.findViewById(R.id.tv_title);
        fl_air_background = layoutView.findViewById(R.id.fl_air_background);
        iv_air = layoutView.findViewById(R.id.iv_air);
        air_view = layoutView.findViewById(R.id.air_view);
        tv_air = layoutView.findViewById(R.id.tv_air);

        rv_air = layoutView.findViewById(R.id.rv_air);
        rv_health = layoutView.findViewById(R.id.rv_health);
        rv_24_hourly = layoutView.findViewById(R.id.rv_24_hourly);
        rv_5_day = layoutView.findViewById(R.id.rv_5_day);

        flAd = layoutView.findViewById(R.id.fl_ad);
        ll_rank = layoutView.findViewById(R.id.ll_rank);
        v_state_bar = layoutView.findViewById(R.id.v_state_bar);

        flAdBanner = layoutView.findViewById(R.id.fl_ad_banner);
        tv_ranking = layoutView.findViewById(R.id.tv_ranking);

        layoutView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });


        mAirBeans = new ArrayList<>();
        rv_air.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        airAdapter = new AirAdapter();
        rv_air.setAdapter(airAdapter);
        // Tapping a pollutant tile opens AirHintActivity with that tile's title and value, read
        // from the adapter's current data at the tapped position.
        airAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), AirHintActivity.class);
                intent.putExtra("title", airAdapter.getData().get(position).getTitle());
                intent.putExtra("air", airAdapter.getData().get(position).getContent());
                startActivity(intent);
            }
        });

        rv_air.setNestedScrollingEnabled(false);
        rv_health.setNestedScrollingEnabled(false);

        mHealthBeans = new ArrayList<>();
        rv_health.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        healthAdapter = new HealthAdapter();
        rv_health.setAdapter(healthAdapter);


        aqi24HourlyBeans = new ArrayList<>();
        rv_24_hourly.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        air24HoursAdapter = new Air24HoursAdapter(getActivity());
        rv_24_hourly.setAdapter(air24HoursAdapter);
        aqi5DayBeans = new ArrayList<>();
        rv_5_day.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        air5DayAdapter = new Air5DayAdapter(getActivity());
        rv_5_day.setAdapter(air5DayAdapter);

        // Loads data for the currently selected city as soon as the views and adapters exist.
        initAir(true);

    }

    private void initEvent() {
        ll_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                intent.putExtra("city", mCityName);
                intent.putExtra("provinces", mProvinces);
                intent.putExtra("rankingBean", rankingBean);
                startActivity(intent);
            }
        });

        refreshData();
        loadExpressAd();
    }

    /**
     * 加载广告
     */
    private void loadExpressAd() {
        AdManager adManager = new AdManager();
        // The single banner container is passed in an array as the place where the ad library puts
        // its feed view.
        adManager.loadFeed(getActivity(), "1", 30, new FrameLayout[]{flAdBanner});
    }


    /**
     * Redraws the top sections from one AirBean; a null bean leaves the screen unchanged. It reads
     * WeatherManagerFragment.weatherDataBean for the index text and tips, so that static must
     * already hold the matching response.
     */
    private void initAir(AirBean mAirBean) {
        if (mAirBean == null) {
            return;
        }
        this.mAirBean = mAirBean;
        Log.e("mAirBeanA",new Gson().toJson(mAirBean));

        if (WeatherManagerFragment.mShowCityName != null) {
            tv_title.setText(""+WeatherManagerFragment.mShowCityName);
        }

        mAirBeans.clear();
        // Index i picks the field: 0 to 5 map to PM2.5, PM10, O3, NO2, SO2 and CO in that order.
        // Any entries in airArray beyond six get a title but no content or state.
        for (int i = 0; i < AirBean.airArray.length; i++) {
            AirBean airBean = new AirBean();
            airBean.setTitle(AirBean.airArray[i]);
            switch (i) {
                case 0:
                    airBean.setContent(mAirBean.getPm25());
                    airBean.setState(mAirBean.getPm25_desc());
                    break;
                case 1:
                    airBean.setContent(mAirBean.getPm10());
                    airBean.setState(mAirBean.getPm10_desc());
                    break;
                case 2:
                    airBean.setContent(mAirBean.getO3());
                    airBean.setState(mAirBean.getO3_desc());
                    break;
                case 3:
                    airBean.setContent(mAirBean.getNo2());
                    airBean.setState(mAirBean.getNo2_desc());
                    break;
                case 4:
                    airBean.setContent(mAirBean.getSo2());
                    airBean.setState(mAirBean.getSo2_desc());
                    break;
                case 5:
                    airBean.setContent(mAirBean.getCo());
                    airBean.setState(mAirBean.getCo_desc());
                    break;
            }
            mAirBeans.add(airBean);
        }
        airAdapter.setNewData(mAirBeans);

        mHealthBeans.clear();
        // Same index scheme for the five health entries, with healthIconArray supplying the icon
        // at the same index, so it must be at least as long as healthArray.
        for (int i = 0; i < AirBean.healthArray.length; i++) {
            AirBean airBean = new AirBean();
            airBean.setTitle(AirBean.healthArray[i]);
            airBean.setIcon(AirBean.healthIconArray[i]);
            switch (i) {
                case 0:
                    airBean.setContent(mAirBean.getKouzhao());
                    break;
                case 1:
                    airBean.setContent(mAirBean.getWaichu());
                    break;
                case 2:
                    airBean.setContent(mAirBean.getYundong());
                    break;
                case 3:
                    airBean.setContent(mAirBean.getKaichuang());
                    break;
                case 4:
                    airBean.setContent(mAirBean.getJinghuaqi());
                    break;
            }
            mHealthBeans.add(airBean);
        }
        healthAdapter.setNewData(mHealthBeans);


        air_view.publishTime = mAirBean.getUpdate_time();

        mAirText = WeatherManagerFragment.weatherDataBean.getAir();
        // Tips text is only replaced when present, so an empty value keeps what the view showed
        // before.
        if(!TextUtils.isEmpty(WeatherManagerFragment.weatherDataBean.getAir_tips())){
            tv_air.setText(WeatherManagerFragment.weatherDataBean.getAir_tips());
        }
        // Without index text, the gauge value, colour, icon and 24-hour highlight keep their
        // previous values. For a text of "75", all four are driven by the number 75.
        if (!TextUtils.isEmpty(mAirText)) {
            air24HoursAdapter.setAir(Integer.valueOf(mAirText));
            air_view.setCreditValue(Integer.valueOf(mAirText));
            air_view.setPaintColor(WeatherManager.getAirColor(mAirText));
            iv_air.setImageResource(WeatherManager.getAirIcon(mAirText));
        }

        rv_air.smoothScrollBy(0, 0);
        rv_health.smoothScrollBy(0, 0);
        rv_24_hourly.smoothScrollBy(0, 0);

        // After 100 ms, once the adapters have taken the new data, it re-lays out the tips text
        // and scrolls each list by one pixel. The earlier zero-distance calls start the same
        // scroll path before the delayed step.
        rv_air.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_air.requestLayout();
                tv_air.postInvalidate();
                rv_air.smoothScrollBy(0, 1);
                rv_health.smoothScrollBy(0, 1);
                rv_24_hourly.smoothScrollBy(1, 0);
            }
        }, 100);

        rl_title.setFocusable(true);
        rl_title.requestFocus();
    }

    /**
     * Real-time request. It returns early when no city has been chosen yet, which is the initial
     * state of mCityName.
     */
    private void getRealTimeWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }

        Log.e("mAirBeanA",WeatherManagerFragment.mCityName+"---");

        Map<String, Object> mapParameter = new HashMap<>();

        mapParameter.put("version", "v63");

        // Coordinates are sent only when isSpot holds; otherwise the city name is sent, with the
        // province added only when known.
        if (isSpot()) {
            mapParameter.put("lng", longitude);
            mapParameter.put("lat", latitude);
            mapParameter.put("point", "gaode");
        } else {
            mapParameter.put("city", mCityName);
            if(!TextUtils.isEmpty(mProvinces)){
                mapParameter.put("province", mProvinces);
            }
        }

        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(mapParameter));
        HttpAsyncTaskRequest.onGet(getActivity(), new HttpConfig.Builder().setMapParameter(mapParameter).setaClass(WeatherDataBean.class).setUrl("https://v0.yiketianqi.com/api").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                WeatherDataBean weatherDataBean = (WeatherDataBean) result;
                if (weatherDataBean != null) {
                    // The shared static is assigned before initAir runs, because initAir and
                    // initAirList both read it rather than the local bean.
                    WeatherManagerFragment.weatherDataBean = weatherDataBean;
                    initAir(weatherDataBean.getAqi());

                    // Runs after initAir so that mAirText is already set when the 24-hour adapter
                    // receives it.
                    initAirList();
                }

            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * True only when both coordinates exist, the first city in the list is selected, and the
     * location type is not 1002.
     */
    private boolean isSpot() {
        return latitude != null && longitude != null && WeatherManagerFragment.currentPosition == 0 && 1002 != CityManage.getLocationType();
    }

    /**
     * Multi-day request. Its response arrives as a raw JSON string and is parsed here with Gson,
     * unlike the real-time request, which returns a typed bean.
     */
    private void getManyDaysWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }

        Map<String, Object> mapParameter = new HashMap<>();

        mapParameter.put("version", "v91");
        mapParameter.put("ext", "hours,life,aqi");

        if (isSpot()) {
            mapParameter.put("lng", longitude);
            mapParameter.put("lat", latitude);
            mapParameter.put("point", "gaode");
        } else {
            mapParameter.put("city", mCityName);
            if(!TextUtils.isEmpty(mProvinces)){
                mapParameter.put("province", mProvinces);
            }
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(mapParameter));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(mapParameter).setUrl("https://v0.yiketianqi.com/api").build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                String jsonM = (String) result;
                Log.e("jsonM", jsonM);
                ManyWeatherDataBean manyWeatherDataBean = new Gson().fromJson(jsonM, ManyWeatherDataBean.class);
                // The shared static and the five-day strip are updated only when the parsed data
                // list is non-empty. An empty reply keeps the earlier forecast.
                if (manyWeatherDataBean != null && !DataUtils.isListEmpty(manyWeatherDataBean.getData())) {
                    WeatherManagerFragment.mManyWeatherDataBeans = manyWeatherDataBean;

                    initAqi5DayData();
                }
            }

            @Override
            public void onError(String error) {
                // Failures are shown as a system toast with the error text; the real-time
                // request's onError does nothing.
                ToastUtil.showSystemToast(getActivity(), error);
            }
        });

    }

    /**
     * 加载多日数据
     */
    private void initAqi5DayData() {
        // Copies from the shared static rather than from the callback's local bean, so it must run
        // after mManyWeatherDataBeans is assigned.
        aqi5DayBeans.clear();
        aqi5DayBeans.addAll(WeatherManagerFragment.mManyWeatherDataBeans.getData());
        air5DayAdapter.setNewData(aqi5DayBeans);
        rv_5_day.smoothScrollBy(0, 0);
        rv_5_day.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_5_day.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is not read inside initAir(boolean). Every call, visible or hidden, re-checks
        // the selected city and refreshes the ranking text.
        initAir(isVisibleToUser);
    }

    private void initAir(boolean isVisibleToUser) {

        try {
            // Any exception here, such as an index outside mCityManageList, is caught and ignored,
            // leaving the current city and data as they were.
            CityManage cityManage = WeatherManagerFragment.mCityManageList.get(WeatherManagerFragment.currentPosition);

            // Starting from empty strings, the first city always differs and triggers a load.
            // Afterwards, only a change in city or province reloads.
            if(!mCityName.equals(cityManage.getCityName())||!mProvinces.equals(cityManage.getProvinces())){

                try {
                    if (!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                        // The stored string is latitude, then longitude, separated by a colon. For
                        // example, "30.5:114.3" gives latitude "30.5" and longitude "114.3". A
                        // string without a colon throws inside the inner try and leaves both
                        // fields unchanged.
                        longitude = cityManage.getLocationLatLng().split(":")[1];
                        latitude = cityManage.getLocationLatLng().split(":")[0];
                    }
                }catch (Exception e){

                }

                mCityName = cityManage.getCityName();
                mProvinces = cityManage.getProvinces();
                mShowCityName = cityManage.getShowCityName();

                refreshData();
            }

            // Runs even when the city is unchanged, so the ranking text is recomputed for the
            // current city each time.
            getRank();

        } catch (Exception e) {
        }
    }

    private void refreshData() {
        // Starts both requests together. Their callbacks can arrive in either order, since each
        // redraws only its own sections.
        getManyDaysWeather();

        getRealTimeWeather();
    }

    private void getRank() {
        if (rankingBean != null) {
            ranking();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Requests the ranking list in ascending order.
        map.put("order", "asc");

        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(map).setUrl("https://v0.yiketianqi.com/aqi/rankcity").build(), new HttpRequestListener() {

            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                rankingBean = new Gson().fromJson(json, RankingBean.class);
                ranking();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void ranking() {
        if (rankingBean != null) {
            // The text is cleared first, so a city missing from the list shows nothing. If several
            // entries match, the last one's text remains.
            tv_ranking.setText("");
            if (!DataUtils.isListEmpty(rankingBean.getList())) {
                for (int i = 0; i < rankingBean.getList().size(); i++) {
                    RankingBean listBean = rankingBean.getList().get(i);
                    if (listBean.getCity().equals(mCityName) && listBean.getProvince().equals(mProvinces)) {
                        // Shows the entry's pm value over the list size, with the "/total" part in
                        // a separate font colour. An entry with pm 12 in a list of 300 shows
                        // "12/300".
                        tv_ranking.setText(Html.fromHtml(listBean.getPm() + "<font color='#CCFFFFFF'>/" + rankingBean.getList().size() + "</font>"));
                    }
                }
            }
        }
    }

    /**
     * 加载24小时
     */
    private void initAirList() {
        // Refills the 24-hour strip from the hours of the shared weatherDataBean.
        aqi24HourlyBeans.clear();
        aqi24HourlyBeans.addAll(WeatherManagerFragment.weatherDataBean.getHours());
        air24HoursAdapter.setNewData(aqi24HourlyBeans);

        if (!TextUtils.isEmpty(mAirText)) {
            air24HoursAdapter.setAir(Integer.valueOf(mAirText));
        }

        rv_24_hourly.smoothScrollBy(0, 0);
        rv_24_hourly.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_24_hourly.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
