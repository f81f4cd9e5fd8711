/*
 * Shows a nationwide city ranking for air quality or temperature, chosen by the "type" extra, as a
 * RecyclerView with two summary cards for the extreme cities. initView sets up the views, the
 * starting sort direction and the tap handlers, then shows a RankingBean passed in the intent or
 * fetches one from the yiketianqi rankcity endpoint. Each tap on the sort control flips the
 * direction, re-tints the arrows and fetches again. setRankingBean fills the list and, for AQI,
 * the cards and the positions the card icons scroll to; the first AQI load scrolls to the caller's
 * city, and later loads scroll to the top.
 */
package com.elvitro.dztqyb.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.RankingAdapter;
import com.elvitro.dztqyb.bean.RankingBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.TitleBarUtil;

import java.util.HashMap;
import java.util.Map;

public class RankingActivity extends com.elvitro.dztqyb.base.BaseActivity {

    /**
     * Values of the "type" extra; AQI is used when the extra is missing.
     */
    public static final int AQI = 0;
    public static final int TEMPERATURE = 1;
    private LinearLayout ll_type;
    private TextView tv_time;

    private TextView tv_type, tv_min_num, tv_min_city, tv_min_title, tv_max_num, tv_max_city, tv_max_title;
    private ImageView iv_min, iv_max, iv_drop, iv_ascen;
    private RecyclerView rv_list;
    /**
     * Holds ASCENDING or DESCENDING; setRanking keeps it and the arrow tints in step.
     */
    private int ranking = 0; //0升序  1降序

    private int type = AQI;

    /**
     * True until the first non-empty AQI result is shown. It chooses scroll-to-city for that load
     * and scroll-to-top for every later one.
     */
    boolean isInstance = true;

    private String mCityName;
    private String mProvinces;

    @Override
    public void initView() {
        super.initView();
        tv_type = findViewById(R.id.tv_type);
        tv_min_num = findViewById(R.id.tv_min_num);
        tv_min_city = findViewById(R.id.tv_min_city);
        tv_min_title = findViewById(R.id.tv_min_title);
        tv_max_num = findViewById(R.id.tv_max_num);
        tv_max_city = findViewById(R.id.tv_max_city);
        tv_max_title = findViewById(R.id.tv_max_title);
        iv_drop = findViewById(R.id.iv_drop);
        iv_ascen = findViewById(R.id.iv_ascen);
        iv_min = findViewById(R.id.iv_min);
        iv_max = findViewById(R.id.iv_max);
        ll_type = findViewById(R.id.ll_type);
        rv_list = findViewById(R.id.rv_list);
        tv_time = findViewById(R.id.tv_time);

        // Read before the title and the adapter are set up, because both depend on it.
        type = getIntent().getIntExtra("type",0);
        setTitleBar(false,type == AQI ? "全国空气排行" : "全国气温排行",null,null,R.drawable.icon_back_black,0,null);
        setTitleBackground(R.color.white);
        TitleBarUtil.setTransparencyStatusBar(this, true);

        mCityName = getIntent().getStringExtra("city");
        mProvinces = getIntent().getStringExtra("provinces");
        // A bean supplied by the caller is shown directly and skips the first request.
        rankingBean = (RankingBean) getIntent().getSerializableExtra("rankingBean");

        rankingAdapter = new RankingAdapter();
        rankingAdapter.setType(type);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(rankingAdapter);

        // AQI starts in ascending order, temperature in descending order.
        if(type == AQI){
            tv_max_title.setText("空气最优城市");
            tv_min_title.setText("空气最差城市");
            tv_type.setText("AQI");
            setRanking(ASCENDING);
        }else{
            tv_max_title.setText("温度最高城市");
            tv_min_title.setText("温度最低城市");
            tv_type.setText("温度");

            // The temperature icons get fixed tints here; for AQI they are tinted per value when
            // data arrives.
            iv_max.setColorFilter(Color.parseColor("#f5b937"));
            iv_min.setColorFilter(Color.parseColor("#64a7f6"));
            setRanking(DESCENDING);
        }

        if(rankingBean != null){
            setRankingBean(rankingBean);
        }else{
            getRank();
        }

        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the direction and fetch again; the tv_type label below has the same
                // handler.
                ranking = ranking == DESCENDING ? ASCENDING : DESCENDING;
                setRanking(ranking);
                getRank();
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ranking = ranking == DESCENDING ? ASCENDING : DESCENDING;
                setRanking(ranking);
                getRank();
            }
        });

        iv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps before any rows are loaded, since maxPos and minPos are filled only
                // by setRankingBean.
                if (DataUtils.isListEmpty(rankingAdapter.getData())) {
                    return;
                }
                rv_list.scrollToPosition(maxPos);

            }
        });

        iv_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUtils.isListEmpty(rankingAdapter.getData())) {
                    return;
                }
                rv_list.scrollToPosition(minPos);
            }
        });
    }

    private static final int DESCENDING = 1;   //降序
    private static final int ASCENDING = 0;//升序

    public void setRanking(int ranking) {
        this.ranking = ranking;
        // The active arrow is tinted blue and the other one grey.
        if (ranking == ASCENDING) {
            iv_ascen.setColorFilter(Color.parseColor("#2196F3"));
            iv_drop.setColorFilter(Color.parseColor("#666666"));
        } else {
            iv_ascen.setColorFilter(Color.parseColor("#666666"));
            iv_drop.setColorFilter(Color.parseColor("#2196F3"));
        }
    }

    RankingBean rankingBean;
    private RankingAdapter rankingAdapter;

    private void getRank() {

        // Both toggles stay disabled until the request reports success or error, so a second tap
        // cannot start an overlapping request.
        tv_type.setEnabled(false);
        ll_type.setEnabled(false);

        Map<String, Object> map = new HashMap<>();
        // Only ascending adds "order=asc"; descending sends no order parameter at all.
        if (ranking == ASCENDING) {
            map.put("order", "asc");
        }

        HttpAsyncTaskRequest.onWeatherGet(this,
                new HttpConfig.Builder()
                        .setMapParameter(map)

                        .setUrl("https://v0.yiketianqi.com/aqi/rankcity")
                        .build(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        String result = (String) obj;
                        Gson gson = new Gson();
                        // This local shadows the field; setRankingBean stores it only when its
                        // list is non-empty.
                        RankingBean rankingBean = gson.fromJson(result, RankingBean.class);

                        // A null parse result leaves the current list unchanged, but the toggles
                        // are still re-enabled below.
                        if (rankingBean != null) {
                            setRankingBean(rankingBean);
                        }

                        tv_type.setEnabled(true);
                        ll_type.setEnabled(true);
                    }

                    @Override
                    public void onError(String error) {
                        tv_type.setEnabled(true);
                        ll_type.setEnabled(true);
                    }
                });
    }


    int minPos, maxPos;

    public void setRankingBean(RankingBean rankingBean) {

        if (rankingBean == null) {
            return;
        }
        // The update time is shown even when the list is empty, while the list, cards and
        // positions keep their previous values.
        tv_time.setText(rankingBean.getUpdate_time());

        if (!DataUtils.isListEmpty(rankingBean.getList())) {
            this.rankingBean = rankingBean;
            rankingAdapter.setNewData(rankingBean.getList());
            // Only AQI fills the summary cards and positions. For temperature only the list and
            // the time change, and minPos and maxPos keep their earlier values, 0 at first.
            if (type == AQI) {
                // In ascending order the first row goes on the best-air card (the tv_max_* views)
                // and the last row on the worst-air card; the descending branch swaps them.
                if (ranking == ASCENDING) {
                    tv_max_city.setText(rankingBean.getList().get(0).getCity());
                    tv_min_city.setText(rankingBean.getList().get(rankingBean.getList().size() - 1).getCity());
                    WeatherManager.setAirStationState(tv_max_num, DataUtils.formatIntegerNumber(rankingBean.getList().get(0).getAqi()));
                    WeatherManager.setAirStationState(tv_min_num, DataUtils.formatIntegerNumber(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));

                    iv_max.setColorFilter(WeatherManager.getAqiColor(rankingBean.getList().get(0).getAqi()));
                    iv_min.setColorFilter(WeatherManager.getAqiColor(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));

                    // Example: 300 rows in ascending order give maxPos 0 and minPos 299; in
                    // descending order, maxPos 299 and minPos 0.
                    minPos = rankingBean.getList().size() - 1;
                    maxPos = 0;
                } else {
                    tv_max_city.setText(rankingBean.getList().get(rankingBean.getList().size() - 1).getCity());
                    tv_min_city.setText(rankingBean.getList().get(0).getCity());
                    WeatherManager.setAirStationState(tv_max_num, DataUtils.formatIntegerNumber(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    WeatherManager.setAirStationState(tv_min_num, DataUtils.formatIntegerNumber(rankingBean.getList().get(0).getAqi()));

                    iv_max.setColorFilter(WeatherManager.getAqiColor(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    iv_min.setColorFilter(WeatherManager.getAqiColor(rankingBean.getList().get(0).getAqi()));

                    minPos = 0;
                    maxPos = rankingBean.getList().size() - 1;
                }

                if (isInstance) {
                    isInstance = false;
                    ranking();
                } else {
                    rv_list.scrollToPosition(0);
                }
            }


        }


    }

    // 滚动到当前城市所在的位置（未找到时滚动到顶部）
    private void ranking (){

        if(rankingBean == null){
            return;
        }

        // Stays 0 when no row matches, so the list shows its top.
        int pos = 0;
        if(!DataUtils.isListEmpty(rankingBean.getList())){


            // Scans every row with no break, so if several rows match, the last one wins.
            for (int i = 0; i <rankingBean.getList().size() ; i++) {
                RankingBean listBean = rankingBean.getList().get(i);
                // A row matches only when both its city and its province equal the extras read in
                // initView.
                if(listBean.getCity().equals(mCityName) && listBean.getProvince().equals(mProvinces)){
                    pos = i;
                }
            }


        }

        rv_list.scrollToPosition(pos);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }
}
