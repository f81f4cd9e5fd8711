/*
 * Draws a multi-day forecast as a row of day columns above a high/low temperature curve. The
 * adapter normally holds a single item, whose getData list supplies the days. convert inflates one
 * column per day into ll_days and builds a matching LineValue for each day. It then hands the
 * whole list to the LineChart, so column i and point i describe the same day. A column tap is
 * passed to the listener with its index and day.
 */
package com.elvitro.dztqyb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.util.MyUtil;
import com.elvitro.dztqyb.view.LineChart;
import com.elvitro.dztqyb.view.LineValue;

import java.util.ArrayList;

/**
 * 多日天气曲线：唯一的一项是整个多日返回，每天一列，下面是最高/最低温度曲线
 */
public class ManyDaysCurveWeaAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    /**
     * Callback for a column tap, receiving the tapped view, the day's index in getData and that
     * day's bean.
     */
    public interface OnWeatherItemClickListener {
        void onItemClick(View view, int position, ManyWeatherDataBean day);
    }

    private OnWeatherItemClickListener onWeatherItemClickListener;

    public ManyDaysCurveWeaAdapter() {
        super(R.layout.item_curve_weather);
    }

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener listener) {
        onWeatherItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        LinearLayout llDays = helper.getView(R.id.ll_days);
        // The holder may be reused, so old columns are cleared first; without this the columns of
        // earlier binds would pile up.
        llDays.removeAllViews();
        ArrayList<LineValue> values = new ArrayList<>();
        for (int i = 0; i < item.getData().size(); i++) {
            ManyWeatherDataBean day = item.getData().get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_curve_day, llDays, false);
            ((TextView) view.findViewById(R.id.tv_week)).setText(ManyDaysWeatherAdapter.dayName(mContext, i, day));
            ((TextView) view.findViewById(R.id.tv_date)).setText(day.getWeaDate());
            ((ImageView) view.findViewById(R.id.iv_weather)).setImageResource(MyUtil.getWeatherImage(day.getWea_img(), false));
            ((TextView) view.findViewById(R.id.tv_weather)).setText(day.getWea());
            // The loop index is copied into a final local so the click lambda can capture it.
            final int position = i;
            view.setOnClickListener(v -> {
                // A tap with no listener set does nothing; the listener is read when the tap
                // happens, so it can be set after binding.
                if (onWeatherItemClickListener != null) {
                    onWeatherItemClickListener.onItemClick(v, position, day);
                }
            });
            llDays.addView(view);

            LineValue value = new LineValue();
            // tem1 is used as the high and tem2 as the low; both must be integer strings or
            // parseInt throws.
            value.setTemHigh(Integer.parseInt(day.getTem1()));
            value.setTemLow(Integer.parseInt(day.getTem2()));
            // The date must be in yyyy-MM-dd form; characters 5 and 6 give the month, and
            // everything from index 8 gives the day, so "...-07-15" yields "07" and "15".
            value.setMonth(day.getDate().substring(5, 7));
            value.setDay(day.getDate().substring(8));
            value.setWea(day.getWea());
            value.setWea_img(day.getWea_img());
            values.add(value);
        }
        LineChart chart = helper.getView(R.id.lc_curve);
        // One value per column is passed in the same order, so the chart lines up with the columns
        // above.
        chart.updateData(values);
    }
}
