/*
 * Binds one life-service tile, showing the icon resource and the title from a LifeServiceBean.
 */
package com.elvitro.dztqyb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.bean.LifeServiceBean;

/**
 * 生活服务
 */
public class LifeServiceAdapter extends BaseQuickAdapter<LifeServiceBean, BaseViewHolder> {

    public LifeServiceAdapter() {
        super(R.layout.item_life_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeServiceBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.getIcon());
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
