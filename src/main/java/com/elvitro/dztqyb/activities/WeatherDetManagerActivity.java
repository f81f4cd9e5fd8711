/*
 * Shows a multi-day detail screen: one WeatherDetailsFragment per day in a ViewPager, a TabLayout
 * of custom day tabs, and a background image that follows the selected day's weather. onCreate
 * calls initView, which reads a ManyWeatherDataBean from the BEAN_DATA extra and passes it to
 * setData. setData sets the city title and calls initDatas, which builds the fragments and tabs;
 * initEvent then adds the tab, back and page listeners. The bean's getData list supplies one entry
 * per page, and its getSelectedPosition picks the day shown first.
 */
package com.elvitro.dztqyb.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.ViewPageFragmentAdapter;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.fragment.WeatherDetailsFragment;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.ImageLoad;
import com.elvitro.dztqyb.util.MyUtil;
import com.elvitro.dztqyb.util.TitleBarUtil;

import java.util.ArrayList;

public class WeatherDetManagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabView;
    private TextView tvTitleText;
    private ImageView ivBack;
    private ImageView ivBg;
    private LinearLayout llTitle;

    /**
     * Parallel lists: entry i of each belongs to the same day and page.
     */
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTitleList;
    /**
     * Kept so the page listener can look up the background for any day.
     */
    private ManyWeatherDataBean weatherHomeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_det_manager);
        initView();
        initEvent();
    }


    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        tabView = findViewById(R.id.tab_view);
        ivBack = findViewById(R.id.iv_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        ivBg = findViewById(R.id.iv_bg);
        llTitle = findViewById(R.id.ll_title);
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        TitleBarUtil.setTransparencyStatusBar(this, false);
        //标题栏下移状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the title row is pushed down by the status bar height so it
            // sits below the transparent status bar.
            int statusBarHeight = TitleBarUtil.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            llTitle.setLayoutParams(layoutParams);
        }
        Intent intent = getIntent();
        ManyWeatherDataBean weaBean = (ManyWeatherDataBean) intent.getSerializableExtra("BEAN_DATA");
        setData(weaBean);
    }

    public void setData(ManyWeatherDataBean weatherHomeBean) {
        this.weatherHomeBean = weatherHomeBean;
        // A null street gives just the city; appending "" turns a null city into the text "null".
        if (weatherHomeBean.getStreet() != null) {
            tvTitleText.setText(weatherHomeBean.getCity() + " " + weatherHomeBean.getStreet());
        } else {
            tvTitleText.setText(weatherHomeBean.getCity() + "");
        }
        initDatas();
    }

    public void initDatas() {
        if (weatherHomeBean == null) {
            return;
        }

        // The background comes from the weather image code of the day that opens first.
        String bag = MyUtil.getWeatherDetailbBag(weatherHomeBean.getData().get(weatherHomeBean.getSelectedPosition()).getWea_img());
        ImageLoad.loadWeather(this, bag, ivBg);

        for (int i = 0; i < weatherHomeBean.getData().size(); i++) {
            // Tab titles stay empty because each tab gets a custom view below.
            mTitleList.add("");

            // Each day is stamped with the header text, so its fragment gets the same city and
            // street shown at the top.
            weatherHomeBean.getData().get(i).setCity(tvTitleText.getText().toString());
            WeatherDetailsFragment weatherDetailsFragment = WeatherDetailsFragment.newInstance(weatherHomeBean.getData().get(i));
            // Only the first page also gets the next day's data, so the day list must hold at
            // least two entries.
            if (i == 0) {
                weatherDetailsFragment.setTomWeatherBean(weatherHomeBean.getData().get(1));
            }
            mFragmentList.add(weatherDetailsFragment);
        }

        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        viewPager.setAdapter(adapter);
        // Jumps to the chosen day without animation.
        viewPager.setCurrentItem(weatherHomeBean.getSelectedPosition(), false);
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom tab views
        // are attached only after this call.
        tabView.setupWithViewPager(viewPager);


        if (mFragmentList.size() > 0) {
            for (int j = 0; j < mFragmentList.size(); j++) {
                ManyWeatherDataBean mWeatherHomeBean = weatherHomeBean.getData().get(j);
                WeatherDetailsFragment f = (WeatherDetailsFragment) mFragmentList.get(j);
                // Each fragment gets initWeather with the same day bean it was created with, right
                // after the adapter is set.
                f.initWeather(mWeatherHomeBean);
            }
        }

        for (int i = 0; i < tabView.getTabCount(); i++) {
            TabLayout.Tab tab = tabView.getTabAt(i);
            if (tab != null) {
                // Overwrites each day's selected position with its index so getTabView can label
                // the tabs. For example, the third day gets 2 and shows its weekday. Only the day
                // beans change, so the outer bean still picks the starting page below.
                weatherHomeBean.getData().get(i).setSelectedPosition(i);
                View tabCustom = getTabView(weatherHomeBean.getData().get(i));
                tab.setCustomView(tabCustom);
            }
        }
        // Repeated after the tabs are rebuilt so the pager and tab row both start on the chosen
        // day.
        viewPager.setCurrentItem(weatherHomeBean.getSelectedPosition(), false);
        TabLayout.Tab tabAt = tabView.getTabAt(weatherHomeBean.getSelectedPosition());
        setSelectedTab(tabAt, true);

    }

    public void initEvent() {
        tabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectedTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setSelectedTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change reloads the background from that day's weather image code.
                String bag = MyUtil.getWeatherDetailbBag(weatherHomeBean.getData().get(position).getWea_img());
                ImageLoad.loadWeather(WeatherDetManagerActivity.this, bag, ivBg);
            }
        });
    }

    private void setSelectedTab(TabLayout.Tab tab, boolean isSelect) {
        // Returns early when there is no tab, for example a selected position beyond the tab
        // count, or when the custom view has no ll_tab element.
        if (tab == null) {
            return;
        }
        View ll_tab = tab.getCustomView().findViewById(R.id.ll_tab);
        if (ll_tab == null) {
            return;
        }
    }

    private View getTabView(ManyWeatherDataBean mWeatherHomeBean) {
        View view = View.inflate(this, R.layout.layout_weather_details_tab, null);
        TextView tv_week = view.findViewById(R.id.tv_week);
        TextView tv_date = view.findViewById(R.id.tv_date);
        // The label uses the index set in initDatas: 0 shows today, 1 tomorrow, and any other
        // index the weekday from WeatherManager.getWeek.
        if (mWeatherHomeBean.getSelectedPosition() == 0) {
            tv_week.setText("今天");
        } else if (mWeatherHomeBean.getSelectedPosition() == 1) {
            tv_week.setText("明天");
        } else {
            tv_week.setText(WeatherManager.getWeek(this, mWeatherHomeBean.getWeek()));
        }
        tv_date.setText(mWeatherHomeBean.getWeaDate());
        return view;
    }

}
