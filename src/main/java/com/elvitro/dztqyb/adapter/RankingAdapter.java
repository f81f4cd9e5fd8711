/*
 * Binds one national ranking row, showing the rank, city and province. In AQI mode the value is
 * shown as an air-quality badge, and otherwise as a temperature.
 */
package com.elvitro.dztqyb.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.activities.RankingActivity;
import com.elvitro.dztqyb.bean.RankingBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.manager.WeatherManager;

/**
 * 全国排行：名次、城市、省份和数值（空气排行带等级颜色）
 */
public class RankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {

    /**
     * Rows start in AQI mode until setType is called.
     */
    private int type = RankingActivity.AQI;

    public RankingAdapter() {
        super(R.layout.item_ranking);
    }

    /**
     * Changes only rows bound afterwards, because it does not refresh the list.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean item) {
        helper.setText(R.id.tv_rank, item.getPm())
                .setText(R.id.tv_city, item.getCity())
                .setText(R.id.tv_province, item.getProvince());
        TextView tvAqi = helper.getView(R.id.tv_aqi);
        if (type == RankingActivity.AQI) {
            WeatherManager.setAirStationState(tvAqi, DataUtils.formatIntegerNumber(item.getAqi()));
        } else {
            // In any non-AQI mode the same aqi field is shown as a temperature, with the current
            // symbol appended.
            tvAqi.setText(item.getAqi() + WeatherDataBean.getTemSymbol());
        }
    }
}
