/*
 * Binds one row per pollutant, showing the title, the content value and the state text that were
 * set on each AirBean.
 */
package com.elvitro.dztqyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.AirBean;

/**
 * 六种污染物：名称、数值和等级
 */
public class AirAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public AirAdapter() {
        super(R.layout.item_air);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {
        // Uses only the display fields title, content and state, not the API fields.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_state, item.getState());
    }
}
