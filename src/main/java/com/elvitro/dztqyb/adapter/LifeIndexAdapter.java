/*
 * Binds one life-index row, showing the index level and its title, with nothing else read from the
 * WeatherLifeIndex item.
 */
package com.elvitro.dztqyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.WeatherLifeIndex;

/**
 * 生活指数：等级和名称
 */
public class LifeIndexAdapter extends BaseQuickAdapter<WeatherLifeIndex, BaseViewHolder> {

    public LifeIndexAdapter() {
        super(R.layout.item_life_index);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherLifeIndex item) {
        helper.setText(R.id.tv_level, item.getLevel())
                .setText(R.id.tv_title, item.getTitle());
    }
}
