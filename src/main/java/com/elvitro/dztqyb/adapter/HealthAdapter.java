/*
 * Binds one health-advice row from an AirBean, showing the icon resource, the title and the
 * content text.
 */
package com.elvitro.dztqyb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.AirBean;

/**
 * 健康建议
 */
public class HealthAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public HealthAdapter() {
        super(R.layout.item_health);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.getIcon());
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent());
    }
}
