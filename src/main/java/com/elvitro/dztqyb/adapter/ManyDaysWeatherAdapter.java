/*
 * Binds one forecast day per row, showing the day label, date, weather text, icon, low-to-high
 * temperature and an air badge. dayName is shared with the other multi-day adapters.
 */
package com.elvitro.dztqyb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.MyUtil;

/**
 * 多日天气列表：一行一天
 */
public class ManyDaysWeatherAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ManyDaysWeatherAdapter() {
        super(R.layout.item_many_days);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        helper.setText(R.id.tv_week, dayName(mContext, helper.getAdapterPosition(), item))
                .setText(R.id.tv_date, item.getWeaDate())
                .setText(R.id.tv_weather, item.getWea())
                .setText(R.id.tv_temp, item.getTem2() + "~" + item.getTem1() + WeatherDataBean.getTemSymbol());
        ((ImageView) helper.getView(R.id.iv_weather)).setImageResource(MyUtil.getWeatherImage(item.getWea_img(), false));
        // The day's air value is formatted as an integer before WeatherManager styles tv_air.
        WeatherManager.setAirStationState(helper.getView(R.id.tv_air), DataUtils.formatIntegerNumber(item.getAir()));
    }

    /**
     * 第一天为今天，第二天为明天，之后为星期
     */
    static String dayName(Context context, int position, ManyWeatherDataBean item) {
        // The label depends only on position, so the list must begin with today; for later
        // positions the week field goes through WeatherManager.getWeek.
        return position == 0 ? "今天" : position == 1 ? "明天" : WeatherManager.getWeek(context, item.getWeek());
    }
}
