/*
 * Binds one row per hour of the forecast, showing the time, temperature and a day or night icon.
 * setData stores today's and tomorrow's day beans and then replaces the list. convert uses those
 * beans to choose each row's day and whether its icon is the night version.
 */
package com.elvitro.dztqyb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.Weather24HoursBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.util.MyUtil;

import java.util.List;

/**
 * 24 小时天气。时间早于第一个小时的属于第二天；日出前、日落后用夜间图标。
 */
public class Weather24HoursAdapter extends BaseQuickAdapter<Weather24HoursBean, BaseViewHolder> {

    private ManyWeatherDataBean today;
    private ManyWeatherDataBean tomorrow;

    public Weather24HoursAdapter(Context context) {
        super(R.layout.item_24_hours);
    }

    /**
     * The day beans are assigned before setNewData, so the rebind it triggers already sees them.
     */
    public void setData(ManyWeatherDataBean today, ManyWeatherDataBean tomorrow, List<Weather24HoursBean> hours) {
        this.today = today;
        this.tomorrow = tomorrow;
        setNewData(hours);
    }

    @Override
    protected void convert(BaseViewHolder helper, Weather24HoursBean item) {
        String time = item.getHours();
        // Times are compared as strings, so they must share one zero-padded format. With the list
        // starting at "14:00", a row at "02:00" sorts earlier and is treated as tomorrow.
        ManyWeatherDataBean day = tomorrow != null && time.compareTo(getData().get(0).getHours()) < 0 ? tomorrow : today;
        // An hour counts as night before sunrise or from sunset on; a missing sunrise or sunset,
        // or no day bean, gives the day icon.
        boolean night = day != null && day.getSunrise() != null && day.getSunset() != null
                && (time.compareTo(day.getSunrise()) < 0 || time.compareTo(day.getSunset()) >= 0);
        helper.setText(R.id.tv_time, time)
                .setText(R.id.tv_temp, item.getTem() + WeatherDataBean.getTemSymbol());
        ((ImageView) helper.getView(R.id.iv_weather)).setImageResource(MyUtil.getWeatherImage(item.getWea_img(), night));
    }
}
