/*
 * Lists each day's air quality with its day label, date and an AQI badge.
 */
package com.elvitro.dztqyb.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.manager.WeatherManager;

/**
 * 多日空气质量
 */
public class Air5DayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public Air5DayAdapter(Context context) {
        super(R.layout.item_air_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        // The label comes from dayName, so rows 0 and 1 read 今天 and 明天 and later rows show the
        // weekday.
        helper.setText(R.id.tv_week, ManyDaysWeatherAdapter.dayName(mContext, helper.getAdapterPosition(), item))
                .setText(R.id.tv_date, item.getWeaDate());
        // The day's air value is formatted as an integer before WeatherManager styles the badge.
        WeatherManager.setAirStationState(helper.getView(R.id.tv_aqi), DataUtils.formatIntegerNumber(item.getAir()));
    }
}
