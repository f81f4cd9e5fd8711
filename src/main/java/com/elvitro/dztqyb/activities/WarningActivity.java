/*
 * Shows weather warnings passed in the intent as a swipeable pager, one page per AlarmBean, with a
 * row of small dots marking the current page and a feed ad in the banner slot. onCreate builds
 * each alarm's page and its dot in the same loop, so page index and dot index match. The pager's
 * page-selected callback calls setPoint to move the highlight.
 */
package com.elvitro.dztqyb.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.adlibrary.AdManager;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.ViewPage2ViewAdapter;
import com.elvitro.dztqyb.bean.AlarmBean;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.DisplayUtil;
import com.elvitro.dztqyb.util.TitleBarUtil;
import com.elvitro.dztqyb.view.WrapContentHeightViewPager;

import java.util.ArrayList;

public class WarningActivity extends AppCompatActivity {
    WrapContentHeightViewPager viewPager;
    LinearLayout ll_point;
    FrameLayout fl_ad_banner;
    ViewPage2ViewAdapter viewPage2ViewAdapter;
    ArrayList<View> viewList;
    ArrayList<AlarmBean> alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        TitleBarUtil.setTransparencyStatusBar(this, false);
        // Read without a null check; setPoint(0) below needs at least one alarm so that a dot
        // exists.
        alarm = (ArrayList<AlarmBean>) getIntent().getSerializableExtra("BEAN_DATA");
        ll_point = findViewById(R.id.ll_point);
        viewPager = findViewById(R.id.view_pager);
        fl_ad_banner = findViewById(R.id.fl_ad_banner);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewList = new ArrayList<>();
        for (int i = 0; i < alarm.size(); i++) {
            View view1 = new View(this);
            // Each dot is a 5 dp square with a 5 dp gap to its right, converted to pixels for this
            // screen.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 5));
            layoutParam.rightMargin = (DisplayUtil.dip2px(this, 5));
            view1.setLayoutParams(layoutParam);
            view1.setBackgroundResource(R.drawable.day_point_unselected);
            ll_point.addView(view1);

            View view = LayoutInflater.from(this).inflate(R.layout.layout_warning, null);
            AlarmBean alarmBean = alarm.get(i);
            ImageView iv_photo = view.findViewById(R.id.iv_photo);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_state = view.findViewById(R.id.tv_state);
            // The state label shows WeatherManager's name for the level inside square brackets.
            tv_state.setText("[" + WeatherManager.getWarningState(alarmBean.getAlarm_level()) + "]");
            iv_photo.setImageResource(WeatherManager.getWarningIcon(alarmBean.getAlarm_type(), alarmBean.getAlarm_level()));
            // Joins type, level and the word for warning: a type X with level Y gives the text
            // XY预警.
            tv_title.setText(alarmBean.getAlarm_type() + alarmBean.getAlarm_level() + "预警");
            // Appending "" turns a null content into the text "null" instead of failing.
            tv_content.setText(alarmBean.getAlarm_content() + "");
            viewList.add(view);
        }
        // A single alarm needs no page indicator, so the dot row is hidden.
        if (alarm.size() == 1) {
            ll_point.setVisibility(View.GONE);
        }
        viewPage2ViewAdapter = new ViewPage2ViewAdapter(this, viewList);
        viewPager.setAdapter(viewPage2ViewAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first dot at start, because onPageSelected does not fire for the initial
        // page.
        setPoint(0);
        loadExpressAd();
    }

    /**
     * 设置指示点
     */
    public void setPoint(int position) {
        // Resets every dot to unselected, then highlights one. position must be below the number
        // of dots, which is one per alarm.
        for (int i = 0; i < ll_point.getChildCount(); i++) {
            ll_point.getChildAt(i).setBackgroundResource(R.drawable.day_point_unselected);
        }
        ll_point.getChildAt(position).setBackgroundResource(R.drawable.day_point_selected);
    }

    private void loadExpressAd() {
        AdManager adManager = new AdManager();
        // Loads a feed ad into the single banner frame through a new AdManager instance rather
        // than getInstance().
        adManager.loadFeed(this, "2", 30, new FrameLayout[]{fl_ad_banner}, "1");
    }
}
