/*
 * Binds one trend row, showing the date with its weekday text, the weather and icon, and the
 * low-to-high temperature.
 */
package com.elvitro.dztqyb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.util.MyUtil;

/**
 * 趋势日期列表：日期、星期、天气和温度
 */
public class TrendAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public TrendAdapter() {
        super(R.layout.item_trend);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        helper.setText(R.id.tv_date, item.getDate() + " " + item.getWeekText())
                .setText(R.id.tv_weather, item.getWea())
                .setText(R.id.tv_temp, item.getTem2() + "~" + item.getTem1() + WeatherDataBean.getTemSymbol());
        ((ImageView) helper.getView(R.id.iv_weather)).setImageResource(MyUtil.getWeatherImage(item.getWea_img(), false));
    }
}
