/*
 * Shows an explanation screen for one air-quality reading. The "title" intent extra picks an
 * AirHintBean: its level list fills the RecyclerView through AirHintAdapter, and its text fills
 * the health, source and unit views. The optional "air" extra sets the position and color of the
 * seek bar. The back button closes the screen.
 */
package com.elvitro.dztqyb.activities.air;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.base.BaseActivity;
import com.elvitro.dztqyb.util.TitleBarUtil;
import com.elvitro.dztqyb.view.AlignTextView;
import com.elvitro.dztqyb.view.RangeSeekBar.RangeSeekBar;

public class AirHintActivity extends BaseActivity {
    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sb_single)
    RangeSeekBar sbSingle;
    @BindView(R.id.tv_laiyuan)
    AlignTextView tvLaiyuan;
    @BindView(R.id.tv_jiankang)
    AlignTextView tvJiankang;
    @BindView(R.id.rv_air)
    RecyclerView rvAir;
    @BindView(R.id.tv_unit)
    TextView tvUnit;


    AirHintAdapter airHintAdapter;
    AirHintBean airHintBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_hint);
        ButterKnife.bind(this);

        TitleBarUtil.setTransparencyStatusBar(this, false);

        // The "title" extra selects the bean, and every step below reads from it.
        airHintBean = AirHintBean.getAirHintBean(getIntent().getStringExtra("title"));


        airHintAdapter = new AirHintAdapter();
        rvAir.setLayoutManager(new LinearLayoutManager(this));
        rvAir.setAdapter(airHintAdapter);
        airHintAdapter.setNewData(airHintBean.getList());

        // Each level's unit is a "low-high" string. The upper bound of the entry at index 5
        // becomes the bar's maximum, so the list needs at least six entries; for example,
        // "201-300" gives a range of 0 to 300 in steps of 1.
        String[] yanseList = airHintBean.getList().get(5).getAirUnit().split("-");
        sbSingle.setRange(0, Integer.valueOf(yanseList[1]), 1);
        // A missing, empty or "-" reading leaves the bar at its default position and colors.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("air")) && !"-".equals(getIntent().getStringExtra("air"))) {
            int value = Integer.valueOf(getIntent().getStringExtra("air"));
            // Color the bar with the level whose range contains the value
            for (int i = 0; i < airHintBean.getList().size(); i++) {
                String[] unitRange = airHintBean.getList().get(i).getAirUnit().split("-");
                // Bounds are inclusive and the loop never breaks, so where two ranges share an
                // endpoint the later level wins; for example, 50 with "0-50" then "50-100" ends
                // with the second color.
                if (Integer.valueOf(unitRange[0]) <= value && value <= Integer.valueOf(unitRange[1])) {
                    sbSingle.setIndicatorBackgroundColor(getResources().getColor(airHintBean.getList().get(i).getColor()));
                    sbSingle.setProgressColor(getResources().getColor(airHintBean.getList().get(i).getColor()));
                }
            }
            // Progress is set even when no range matched, in which case the bar keeps its earlier
            // colors.
            sbSingle.setProgress(value);
        }

        tvJiankang.setText(airHintBean.getJiankang());
        tvLaiyuan.setText(airHintBean.getLaiyuan());
        tvUnit.setText(airHintBean.getAirUnit());
        actionTitle.setText(airHintBean.getTitle());


        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
