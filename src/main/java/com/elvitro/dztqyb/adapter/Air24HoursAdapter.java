/*
 * Draws one bar per hour for air quality, with height and colour taken from that hour's AQI. When
 * an hour has no AQI, the city-wide value set through setAir is used instead.
 */
package com.elvitro.dztqyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.Weather24HoursBean;
import com.elvitro.dztqyb.manager.WeatherManager;

/**
 * 24 小时空气质量：柱高和颜色按 AQI；没有逐小时 AQI 时用当前 AQI
 */
public class Air24HoursAdapter extends BaseQuickAdapter<Weather24HoursBean, BaseViewHolder> {

    /**
     * Fallback AQI for hours without their own value; it is 0 until setAir is called.
     */
    private int air;

    public Air24HoursAdapter(Context context) {
        super(R.layout.item_air_hour);
    }

    public void setAir(int air) {
        this.air = air;
        // Rebinds every row because any of them may be showing the fallback.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Weather24HoursBean item) {
        String aqi = TextUtils.isEmpty(item.getAqi()) ? String.valueOf(air) : item.getAqi();
        helper.setText(R.id.tv_time, item.getHours())
                .setText(R.id.tv_aqi, aqi);
        View bar = helper.getView(R.id.v_bar);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        float density = mContext.getResources().getDisplayMetrics().density;
        // The AQI must be an integer string. Values are capped at 300 and scaled to 80 dp; for
        // example 150 gives 40 dp and 600 gives 80 dp. The +1 pixel keeps a zero bar visible.
        params.height = (int) (Math.min(300, Integer.parseInt(aqi)) / 300f * 80 * density) + 1;
        bar.setLayoutParams(params);
        bar.setBackgroundColor(WeatherManager.getAirColor(aqi));
    }
}
