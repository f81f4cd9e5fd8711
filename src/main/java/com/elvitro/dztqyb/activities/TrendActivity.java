/*
 * Shows a list of days passed in through the intent, titled as high-temperature, low-temperature,
 * rain or snow dates according to the TYPE extra. The list arrives as a serialized ArrayList under
 * BEAN_DATA and feeds a TrendAdapter in a vertical RecyclerView; when it is empty, a type-specific
 * hint appears instead.
 */
package com.elvitro.dztqyb.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.TrendAdapter;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.util.TitleBarUtil;

import java.util.ArrayList;

public class TrendActivity extends AppCompatActivity {
    ArrayList<ManyWeatherDataBean> mList;
    RecyclerView rv_list;
    TextView action_title, tv_hint;
    RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend);
        rlTitle = findViewById(R.id.rl_title);
        TitleBarUtil.setTransparencyStatusBar(this, false);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every later read of the list goes through DataUtils.isListEmpty rather than size().
        mList = (ArrayList<ManyWeatherDataBean>) getIntent().getSerializableExtra("BEAN_DATA");
        // Defaults to 0, so a missing extra gets the high-temperature title. Values outside 0 to 3
        // keep the layout's title and never show the hint.
        int type = getIntent().getIntExtra("TYPE", 0);

        rv_list = findViewById(R.id.rv_list);
        action_title = findViewById(R.id.action_title);
        tv_hint = findViewById(R.id.tv_hint);
        switch (type) {
            case 0:
                action_title.setText("高温日期");
                // An empty list makes the hint visible; the RecyclerView is still set up below.
                if (DataUtils.isListEmpty(mList)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("暂无高温日期");
                }
                break;
            case 1:
                action_title.setText("低温日期");
                if (DataUtils.isListEmpty(mList)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("暂无低温日期");
                }
                break;
            case 2:
                action_title.setText("降雨日期");
                if (DataUtils.isListEmpty(mList)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("暂无降雨日期");
                }
                break;
            case 3:
                action_title.setText("降雪日期");
                if (DataUtils.isListEmpty(mList)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("暂无降雪日期");
                }
                break;
        }
        // The adapter is attached even with no data; rows are supplied only when the list is
        // non-empty.
        TrendAdapter adapter = new TrendAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        if (!DataUtils.isListEmpty(mList)) {
            adapter.setNewData(mList);
        }
    }
}
