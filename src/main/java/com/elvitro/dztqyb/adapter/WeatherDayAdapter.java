/*
 * Fills the forty-day calendar grid, one cell per day, showing the day number, the lunar date or
 * 今天, the weather icon and the temperatures. curPos marks the selected cell. Days with isAfter
 * false are dimmed.
 */
package com.elvitro.dztqyb.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.util.MyUtil;

/**
 * 四十天日历格子：日期、农历、天气和温度；选中的格子有底色，不能选的日期变淡
 */
public class WeatherDayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    /**
     * -1 means no cell is selected.
     */
    private int curPos = -1;

    public WeatherDayAdapter() {
        super(R.layout.item_weather_day);
    }

    /**
     * Rebinds every cell so that the old highlight clears and the new one appears.
     */
    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    public int getCurPos() {
        return curPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        // parseInt drops leading zeros, so "05" shows as 5; the day field must be numeric.
        helper.setText(R.id.tv_date_day, String.valueOf(Integer.parseInt(item.getDay())))
                .setText(R.id.tv_date_lunar, item.isCurDate() ? "今天" : item.getLunar())
                .setText(R.id.tv_date_temp, TextUtils.isEmpty(item.getTem1()) ? "" : item.getTem2() + "/" + item.getTem1());
        ImageView ivWeather = helper.getView(R.id.iv_date_weather);
        // INVISIBLE rather than GONE keeps the cell layout the same size when there is no icon.
        ivWeather.setVisibility(TextUtils.isEmpty(item.getWea_img()) ? View.INVISIBLE : View.VISIBLE);
        ivWeather.setImageResource(MyUtil.getWeatherImage(item.getWea_img(), false));
        // The leading 55 in the colour is its alpha, so the highlight is a translucent blue.
        helper.itemView.setBackgroundColor(helper.getAdapterPosition() == curPos ? Color.parseColor("#552196F3") : Color.TRANSPARENT);
        // Days with isAfter false are drawn at 40% opacity.
        helper.itemView.setAlpha(item.isAfter() ? 1f : 0.4f);
    }
}
